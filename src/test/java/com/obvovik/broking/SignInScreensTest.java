/*
 * Checks the screens reachable without signing in, forgot password and contact, against the local
 * BrokerWebService. Forgot password is driven through each answer the service can give for a
 * reset, and the mailed password is then used to sign in. Contact is checked signed out (only the
 * branch tab) and signed in (an added RM tab).
 */
package com.obvovik.broking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvovik.broking.Helper.WebServiceDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;

import java.util.List;

/** The screens a client reaches before signing in: forgot password and contact. */
public class SignInScreensTest extends StandInTest {

    @Test
    public void forgotPasswordMapsEachStatusAndTheNewPasswordSignsIn() {
        // Built directly with Robolectric, without signing in first.
        forgotpassword screen = Robolectric.buildActivity(forgotpassword.class).setup().get();
        View button = screen.findViewById(R.id.btnforgotpwd);
        button.performClick();
        assertEquals("Please Enter Client ID", ((EditText) screen.findViewById(R.id.etUn)).getError().toString());
        type(screen, R.id.etUn, "A1002");
        button.performClick();
        // Both missing-field errors are raised on the phone before any reset call.
        assertEquals("Please Enter Email", ((EditText) screen.findViewById(R.id.etEmail)).getError().toString());

        type(screen, R.id.etEmail, "someone@mail.example");
        button.performClick();
        idleUntilCalls("PasswordResetWithVersion", 1);
        // A1002 has an email on file but not this one, so the service answers status 1, which the
        // screen shows as an incorrect email.
        assertEquals("Please enter correct Email", latestDialogMessage());

        type(screen, R.id.etUn, "B2001");
        button.performClick();
        idleUntilCalls("PasswordResetWithVersion", 2);
        // B2001 has no email on file, so the service answers status 0, shown as an unregistered
        // address.
        assertEquals("Your E-Mail address is not registered,Please register your E-Mail address", latestDialogMessage());

        type(screen, R.id.etUn, "A1002");
        type(screen, R.id.etEmail, "ravi@mail.example");
        button.performClick();
        idleUntilCalls("PasswordResetWithVersion", 3);
        // On a matching email the service sets a new random password, ends the old session and
        // mails the password.
        assertEquals("Your New Password is sent to your registered Email Address,Please Check registred E-Mail", latestDialogMessage());
        assertEquals("", ((EditText) screen.findViewById(R.id.etUn)).getText().toString());
        String mail = service.outbox.get(service.outbox.size() - 1);
        // The mail text ends with the new password after its last space.
        signIn("A1002", mail.substring(mail.lastIndexOf(' ') + 1));
    }

    private static List<Fragment> tabs(ContactActivity_Global contact) {
        // Lets layout passes run so the pager's fragments are attached before they are read.
        frames();
        return contact.getSupportFragmentManager().getFragments();
    }

    @Test
    public void contactListsBranchesByStateAndAddsTheRmTabAfterSignIn() {
        ContactActivity_Global contact = Robolectric.buildActivity(ContactActivity_Global.class).setup().get();
        // Signed out, the pager has only the branch tab.
        assertEquals(1, ((ViewPager) contact.findViewById(R.id.container)).getAdapter().getCount());
        View branches = tabs(contact).get(0).getView();
        idleUntilCalls("BindBranchWithVersion", 1);
        idleUntilCalls("FillStateWithVersion", 1);
        ListView list = branches.findViewById(R.id.listcontactreport);
        // The branch list is loaded for the state first selected in the dropdown.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mumbai Fort", text(list.getAdapter().getView(0, null, list), R.id.BrName));

        Spinner states = branches.findViewById(R.id.dpstate);
        assertEquals("Gujarat", states.getAdapter().getItem(2));
        states.setSelection(2);
        frames();
        idleUntilCalls("BindBranchWithVersion", 2);
        assertEquals(1, list.getAdapter().getCount());

        // No service listens on loopback port 1, so the branch request fails; the test then waits
        // for the loading dialog to close before pointing the app back at the service.
        WebServiceDetails.baseURl = "http://127.0.0.1:1/service/";
        states.setSelection(1);
        frames();
        idleUntil("the failed branch list's loader down", () -> !ShadowDialog.getLatestDialog().isShowing());
        WebServiceDetails.baseURl = service.baseUrl();

        signIn("A1001", "asha@123");
        ContactActivity_Global signedIn = Robolectric.buildActivity(ContactActivity_Global.class).setup().get();
        ViewPager pager = signedIn.findViewById(R.id.container);
        // After sign-in a second tab shows the relationship manager from the sign-in reply.
        assertEquals("Contact RM", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        View rm = null;
        for (Fragment tab : tabs(signedIn)) {
            // The RM tab is found by its type, not by its place in the fragment list.
            if (tab instanceof ContactActivity_Global.ContactTab2) rm = tab.getView();
        }
        assertEquals("Vikram Shah", text(rm, R.id.textViewContactname));
        rm.findViewById(R.id.textViewContactno).performClick();
        Intent dial = nextActivity(signedIn);
        // Tapping the number starts an ACTION_VIEW intent with a tel: URI, and tapping the email
        // one with a mailto: URI.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:9800000001", dial.getDataString());
        rm.findViewById(R.id.textViewEmailid).performClick();
        assertEquals("mailto:vikram.rm@broker.example", nextActivity(signedIn).getDataString());
    }
}
