/*
 * Shared constants: preference keys, among them the bind flag, one package name, and the integer
 * codes that start the body text of outgoing push messages.
 */
package com.sm.guardparent.base;

public class AppConstants {

    public static final String APP_PACKAGE_NAME = "com.sm.guardchild";

    public static final String LOCK_IS_INIT_DB = "lock_is_init_db";
    public static final String LOCK_IS_INIT_FAVITER = "lock_is_init_faviter";
    public static final String LOCK_IS_INIT_UPDATE = "lock_is_init_update";

    public static final String IS_BIND_DEVICE = "is_bind_device";

    /**
     * Each code is one digit, so the type is always a body's first character.
     */
    public static final int TYPE_PUSH_LIST = 0;
    public static final int TYPE_PUSH_APP_ADD = 1;
    public static final int TYPE_PUSH_APP_REMOVE = 2;
    public static final int TYPE_PUSH_LOCK_OPEN = 3;
    public static final int TYPE_PUSH_LOCK_OFF = 4;
    public static final int TYPE_PUSH_UNBIND = 5;
    public static final int TYPE_PUSH_TOKEN = 6;


}
