/*
 * Builds a tabbed contact screen. The activity fills a ViewPager with a branch tab and binds the
 * tab strip to it; a relationship-manager tab is added only when the session value equals "1". The
 * branch tab requests a state list and keeps spinner labels and state ids in two parallel lists.
 * Each state choice then requests that state's branches and shows them in a list. The manager tab
 * reads name, phone and email from the session singleton, and taps on contact rows in either tab
 * launch view intents for the dialer, mail or maps.
 */
package com.obvovik.broking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.BaseActivityLogin;
import com.obvovik.broking.Helper.Contact.CustomAdaptor_Contact;
import com.obvovik.broking.Helper.Contact.RowItem_Contact;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity_Global extends BaseActivityLogin {

    private ViewPager mViewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact__global);
        // setupViewPager runs before setupWithViewPager so that the TabLayout, when bound, already
        // finds the adapter and builds one tab per page title from getPageTitle.
        mViewPager = (ViewPager) findViewById(R.id.container);
        setupViewPager(mViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ContactTab1(), "Branch Details");
        // The RM tab is added only when the session value is "1"; otherwise the pager holds a
        // single page and the strip shows a single tab.
        if(SessionVariable.getInstance().getSession().equals("1")){
            adapter.addFragment(new ContactTab2(), "Contact RM");
        }
        viewPager.setAdapter(adapter);
    }
    /**
     * Fragments and titles live in two parallel lists, so position n maps to both the nth fragment
     * and the nth title. addFragment is the only writer and keeps both lists the same length.
     * getCount is read from the list size, and every page is added in setupViewPager before the
     * adapter is set.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Relationship-manager tab. Each text view is filled from the session singleton once, when the
     * view is created, so a later change to those session values shows only after the view is
     * rebuilt.
     */
    public static class ContactTab2 extends Fragment {
        TextView AtextViewEmailid;
        TextView AtextViewContactno;
        TextView AtextViewContactname;

        @Override
        public void onCreate( Bundle savedInstanceState ) {
            super.onCreate( savedInstanceState );
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_contacttab2, container, false);
            AtextViewContactname = (TextView) rootView.findViewById( R.id.textViewContactname );
            AtextViewContactno = (TextView) rootView.findViewById( R.id.textViewContactno );
            AtextViewEmailid = (TextView) rootView.findViewById( R.id.textViewEmailid );

            // The tel: URI is built from the session mobile value at tap time, and ACTION_VIEW
            // opens the dialer with the number rather than placing the call.
            AtextViewContactno.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:" + SessionVariable.getInstance().getRMMobile() ) );
                    getActivity().startActivity( intent );
                }
            } );

            // Likewise builds a mailto: URI from the session email at tap time and lets a mail app
            // handle it.
            AtextViewEmailid.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "mailto:" + SessionVariable.getInstance().getRMEmail() ) );
                    getActivity().startActivity( intent );
                }
            } );
            AtextViewContactname.setText(SessionVariable.getInstance().getRmnname());
            AtextViewContactno.setText(SessionVariable.getInstance().getRMMobile());
            AtextViewEmailid.setText(SessionVariable.getInstance().getRMEmail());
            return rootView;
        }
    }

    /**
     * Branch tab. listText_new holds the spinner labels with a prompt at index 0, and listid_new
     * holds the matching state ids without that prompt. A spinner position p therefore maps to id
     * index p-1.
     */
    public static class ContactTab1 extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        Spinner Adpstate;
        ListView AlistContact;

        List<RowItem_Contact> rowItemsContact;
        final List<String> listText_new = new ArrayList<String>();
        final List<String> listid_new = new ArrayList<String>();

        RelativeLayout AtextViewAddres;
        RelativeLayout AtextViewContactno;
        RelativeLayout AtextViewEmailid;
        TextView AlblViewAddres;
        ListView Alistcontactreport;


        @Override
        public void onCreate( Bundle savedInstanceState ) {
            super.onCreate( savedInstanceState );
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_contacttab1, container, false);
            Adpstate = (Spinner) rootView.findViewById( R.id.dpstate );
            AlistContact = (ListView) rootView.findViewById( R.id.listcontactreport );

            AtextViewContactno = (RelativeLayout) rootView.findViewById( R.id.textViewContactno );
            AtextViewEmailid = (RelativeLayout) rootView.findViewById( R.id.textViewEmailid );
            AtextViewAddres = (RelativeLayout) rootView.findViewById( R.id.textViewAddres );
            AlblViewAddres = (TextView) rootView.findViewById( R.id.lblViewAddres );

            // The phone and email rows of this tab use fixed literals, not session values.
            AtextViewContactno.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:" + "+910000000000" ) );
                    getActivity().startActivity( intent );
                }
            } );

            AtextViewEmailid.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "mailto:" + "info@broker.example" ) );
                    getActivity().startActivity( intent );
                }
            } );

            // The address label's current text is read at tap time and URL-encoded into a maps
            // query, so spaces and commas in the address survive in the URI.
            AtextViewAddres.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://maps.google.co.in/maps?q=" + Uri.encode( AlblViewAddres.getText().toString() ) ) );
                    getActivity().startActivity( intent );
                }
            } );

            Adpstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the prompt and has no id, so it sends no request; for example,
                    // position 3 looks up listid_new.get(2).
                    if (position > 0) {
                        String state_id = listid_new.get(position-1);
                        BindBranchWithState(state_id);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

            // FillState only starts an asynchronous request; the spinner adapter is set later, in
            // its callback.
            FillState();

            Adpstate.setSelection(2);
            // Branches for state id "8" are requested at once, independently of the state request,
            // so the list can fill before the spinner has entries.
            BindBranchWithState("8");

            return rootView;
        }

        private void FillState() {
            // The state request takes no parameters and passes WebServiceDetails.Globalkey, not
            // the session key used for the contract-note request.
            String[] paramName        = new String[]{};
            BaseActivity callbase = new BaseActivity();

            callbase.callWS( getContext(), WebServiceDetails.GetRequestParameter( "FillStateWithVersion", paramName, WebServiceDetails.Globalkey ), "FillStateWithVersion", new
                    onResponse() {
                        @Override
                        public void onGetResponse(final JSONObject response)  {
                            // Labels come from each item's "state" field and ids from its "id"
                            // field.
                            FillDropDown(response, Adpstate, "Select State", "state", "id");
                        }
                        @Override
                        public void onGetError(VolleyError error) { error.printStackTrace(); }
                    } );
        }

        /**
         * The progress dialog is shown before the request and dismissed after
         * ReadResponse_GetContact has rebound the list, or when the request fails.
         */
        private void BindBranchWithState(String stateId) {
            final Appheart.TransparentProgressDialog pd = new Appheart.TransparentProgressDialog( getActivity(), R.layout.anim_loader );
            BaseActivity callbase = new BaseActivity();
            // The chosen state id is the only request parameter.
            String[] paramName        = new String[]{stateId};

            pd.show();
            callbase.callWS( getContext(), WebServiceDetails.GetRequestParameter( "BindBranchWithVersion", paramName, WebServiceDetails.Globalkey ), "BindBranchWithVersion", new
                    onResponse() {
                        @Override
                        public void onGetResponse(final JSONObject response)  {
                            ReadResponse_GetContact(response);
                            pd.dismiss();
                        }
                        @Override
                        public void onGetError(VolleyError error) { error.printStackTrace(); pd.dismiss(); }
                    } );
        }

        /**
         * Fills a spinner from a JSON array held as a string under "d". Both lists are cleared
         * first so repeated calls don't pile up, and the prompt becomes label 0. An item whose
         * trimmed id equals the session client code is dropped from both lists together, which
         * keeps labels and ids aligned. Example: items with ids 5 and 7 give labels [prompt, s5,
         * s7] and ids [5, 7].
         */
        public void FillDropDown(JSONObject response, Spinner spinnerNameToFill, String defaultStringToSet, String key, String keyForId)
        {
            listText_new.clear();
            listid_new.clear();
            if (response != null) {
                try {

                    listText_new.add(defaultStringToSet);

                    String Response = response.optString("d");
                    JSONArray jArray = new JSONArray(Response.toString());

                    // An array of zero or one item hides the spinner instead of offering a choice,
                    // and the lists then hold only the prompt.
                    if (jArray.length() > 1) {
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject json_data = jArray.getJSONObject(i);
                            String ID = json_data.getString(keyForId).trim();
                            String spinval = json_data.getString(key).trim();

                            if (!ID.toString().trim().equals(SessionVariable.getInstance().getClientCode())) {

                                listText_new.add(spinval);
                                listid_new.add(ID);
                            }
                        }
                        ArrayAdapter<String> sp_drop = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listText_new);

                        sp_drop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerNameToFill.setAdapter(sp_drop);
                    } else { spinnerNameToFill.setVisibility(View.GONE); }
                } catch (JSONException e) { }
            }
        }

        /**
         * Clearing the adapter first means a failed parse leaves an empty list rather than the
         * previous state's branches.
         */
        private void ReadResponse_GetContact(JSONObject response)
        {
            AlistContact.setAdapter(null);

            if (response != null) {
                try {

                    String Response = response.optString("d");
                    JSONArray json_array = new JSONArray(Response.toString());

                    rowItemsContact = new ArrayList<RowItem_Contact>();

                    RowItem_Contact row;
                    // Each element must carry all nine keys, because getString throws on a missing
                    // one and the catch then leaves the list empty.
                    for (int i = 0;i < json_array.length();i++)
                    {
                        JSONObject obj = json_array.getJSONObject(i);
                        String BrName = obj.getString("BrName");
                        String CPerson = obj.getString("C_person");
                        String Addr1 = obj.getString("Addr1");
                        String Addr2 = obj.getString("Addr2");
                        String City = obj.getString("City");
                        String State = obj.getString("StateName");
                        String C_No = obj.getString("C_No");
                        String faxno = obj.getString("FaxNo");
                        String email = obj.getString("Email");
                        row = new RowItem_Contact(BrName, CPerson, Addr1,Addr2,City,State,C_No,faxno,email);
                        rowItemsContact.add(row);
                    }
                    CustomAdaptor_Contact adapter = new CustomAdaptor_Contact(getActivity(), R.layout.activity_list_item_contacttab1, rowItemsContact);
                    AlistContact.setAdapter(adapter);
                } catch (Exception jex) { }
            }
        }
    }
}
