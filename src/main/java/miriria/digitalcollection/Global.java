/*
 * Keeps one app-wide DBHelper in a static field; initDBContext must run before getDBContext, which
 * returns null until then.
 */
package miriria.digitalcollection;

import android.content.Context;

import miriria.digitalcollection.entities.DBHelper;

public class Global {
    public static DBHelper dbContext;

    public static  void initDBContext(Context baseContext){
        dbContext = new DBHelper(baseContext);
    }

    public static DBHelper getDBContext(){
        return dbContext;
    }
}
