package com.obvovik.broking.Helper.ManageFamily;

/**
 * Holds one family client: the shown name, its client code and the list it belongs to ("P" for
 * parent, "C" for child).
 */
public class RowItem_ManageFamily {
    private String ClientName, ID, Type;

    public RowItem_ManageFamily(String ClientName, String ID, String Type) {
        this.ClientName = ClientName;
        this.ID = ID;
        this.Type = Type;
    }

    public String getClientName() {
        return ClientName;
    }

    public String getID() {
        return ID;
    }

    public String getType() {
        return Type;
    }
}
