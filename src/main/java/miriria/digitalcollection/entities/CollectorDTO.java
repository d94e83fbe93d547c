/*
 * Reads and writes collector accounts in the collector table. getUser looks up one collector by
 * id, newUser inserts one, and getAllCollectorName lists the first column of every row. getUser
 * and newUser open the database from Global but do not close it; getAllCollectorName closes it
 * when done.
 */
package miriria.digitalcollection.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import miriria.digitalcollection.Global;

public class CollectorDTO {
    String collectorid;
    String password;
    String authtype;
    String fullname;
    String address;
    String contactno;
    String homelocation;

    public String getCollectorid() {
        return collectorid;
    }

    public void setCollectorid(String collectorid) {
        this.collectorid = collectorid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactno() {
        return contactno;
    }

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    public String getHomelocation() {
        return homelocation;
    }

    public void setHomelocation(String homelocation) {
        this.homelocation = homelocation;
    }

    /**
     * Returns null when no row matches; a found user has only id, address, password and auth type
     * set, and its name, contact and home location stay null.
     */
    public static CollectorDTO getUser(String collectorid)
    {
        CollectorDTO user = null;
        SQLiteDatabase db = Global.getDBContext().getReadableDatabase();
        String sql = "Select * from collector where collectorid = ?";
        // The id is bound as a query parameter, not concatenated into the SQL.
        Cursor c = db.rawQuery(sql,new String[]{collectorid});

        // Load the collector row if it exists.
        if (c.moveToFirst()) {
            user = new CollectorDTO();
            user.setCollectorid(c.getString(c.getColumnIndex("collectorid")));
            user.setAddress(c.getString(c.getColumnIndex("address")));
            user.setPassword(c.getString(c.getColumnIndex("password")));
            user.setAuthtype(c.getString(c.getColumnIndex("authtype")));
        }
        c.close();

        return user;
    }

    /**
     * Returns false when the insert fails, for example when collectorid already exists (it is the
     * primary key) or password is null (it is NOT NULL).
     */
    public static boolean newUser(CollectorDTO newuser)
    {
        boolean n;
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("collectorid",newuser.getCollectorid());
        values.put("password",newuser.getPassword());
        values.put("authtype",newuser.getAuthtype());
        values.put("fullname",newuser.getFullname());
        values.put("contactno",newuser.getContactno());
        values.put("address",newuser.getAddress());
        values.put("homelocation", newuser.getHomelocation());

        long i = db.insert("collector", null, values);

        if (i < 0) {n= false;}
        else {n = true;}

        return n;
    }

    /**
     * Column 0 is collectorid in the collector table, so this returns collector ids, not full
     * names; with no rows the list is empty.
     */
    public static List<String>getAllCollectorName()
    {
        List<String> names = new ArrayList<>();
        String sql = "SELECT  * FROM collector";
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return names;
    }
}
