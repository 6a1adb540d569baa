/*
 * Stand-in for the TedPermission 2.x entry class (new TedPermission(context) ... check()), which no
 * registry serves any more. It is a thin builder over the served TedPermission 3.3.0
 * PermissionBuilder, which does the permission check itself.
 */
package com.gun0912.tedpermission;

import android.content.Context;

public class TedPermission extends PermissionBuilder<TedPermission> {

    public TedPermission(Context context) {
        super();
    }

    public void check() {
        checkPermissions();
    }
}
