package com.platform.main.sdk.haina;

/**
 * HainaDBHelper 的表，列的顺序就是它读游标的顺序
 */
public class HainaDBTabels {

    // HainaDBHelper 建库时执行两次（onCreate 和 createData），所以用 IF NOT EXISTS
    public static final String UserInfoTable = "CREATE TABLE IF NOT EXISTS HainaDB ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "timestamp TEXT, "
            + "Url TEXT, "
            + "AppID TEXT, "
            + "Content TEXT, "
            + "Sign TEXT)";
}
