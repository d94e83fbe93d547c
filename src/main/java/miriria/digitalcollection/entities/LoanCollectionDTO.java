/*
 * Maps rows of the loancollection SQLite table to and from LoanCollectionDTO objects. Two static
 * lookups copy the first matching row into a new instance: getLoanee matches part of a name and
 * getLoaneeByNumber matches a loanid; both return null when nothing matches. Save goes the other
 * way, writing an instance's collected amounts back onto the existing row for its loanid.
 * getLoaneeList and getAllMembers return one string column per row, and an empty search string
 * means no filter. Every method obtains its database from Global.getDBContext(), and the lookups
 * close their cursor and database before returning.
 */
package miriria.digitalcollection.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import miriria.digitalcollection.Global;

public class LoanCollectionDTO {

        /**
         * Date and Time are only consumed by Save, which writes them to the date, daten and time
         * columns; neither lookup fills them, so a loaded DTO holds null here.
         */
        private String Date;
        private String Time;
        private int loanid;
        /**
         * loanamount is public, so callers can write it without the setter; the lookups fill it
         * with cursor.getFloat on the loanamount column.
         */
        public float loanamount;
        /**
         * byajamount is a float, and the lookups read the byajamount column as a double before
         * narrowing it.
         */
        private float byajamount;
        private String GivenBy;
        private String CollectorID;
        private String Location;
        /**
         * SyncStatus, IsSUM and sumupto are not read by Save, which always stores the fixed values
         * "0", "N" and "" instead, so setting them on a DTO does not change the stored row.
         */
        private  String SyncStatus;
        private int IsSUM;
        /**
         * The three *_colln amounts are what Save writes to the loan_amt_colln, gatabyaj_amt_colln
         * and byaj_amt_colln columns; no lookup reads them back, so a DTO returned by getLoanee
         * holds 0.0 in each.
         */
        private double loan_amt_colln;
        private double gatabyaj_amt_colln;
        private double byaj_amt_colln;
        private double sumupto;


    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getLoanid() {
        return loanid;
    }

    public void setLoanid(int loanid) {
        this.loanid = loanid;
    }

    public float getLoanamount() {
        return loanamount;
    }

    public void setLoanamount(float loanamount) {
        this.loanamount = loanamount;
    }

    public float getByajamount() {
        return byajamount;
    }

    public void setByajamount(float byajamount) {
        this.byajamount = byajamount;
    }

    public String getGivenBy() {
        return GivenBy;
    }

    public void setGivenBy(String givenBy) {
        GivenBy = givenBy;
    }

    public String getCollectorID() {
        return CollectorID;
    }

    public void setCollectorID(String collectorID) {
        CollectorID = collectorID;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getSyncStatus() {
        return SyncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        SyncStatus = syncStatus;
    }

    public int getIsSUM() {
        return IsSUM;
    }

    public void setIsSUM(int isSUM) {
        IsSUM = isSUM;
    }



    public String getLoaneename() {
        return loaneename;
    }

    public void setLoaneename(String loaneename) {
        this.loaneename = loaneename;
    }

    public int getSamuha() {
        return samuha;
    }

    public void setSamuha(int samuha) {
        this.samuha = samuha;
    }

    public int getContacts() {
        return contacts;
    }

    public void setContacts(int contacts) {
        this.contacts = contacts;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getLoandate() {
        return loandate;
    }

    public void setLoandate(String loandate) {
        this.loandate = loandate;
    }

    public String getLastpaid() {
        return lastpaid;
    }

    public void setLastpaid(String lastpaid) {
        this.lastpaid = lastpaid;
    }

    public double getRemainingloan() {
        return remainingloan;
    }

    public void setRemainingloan(double remainingloan) {
        this.remainingloan = remainingloan;
    }

    public double getBhana() {
        return bhana;
    }

    public void setBhana(double bhana) {
        this.bhana = bhana;
    }

    public double getBhanana() {
        return bhanana;
    }

    public void setBhanana(double bhanana) {
        this.bhanana = bhanana;
    }

    /**
     * gatabyaj is kept as text rather than a number, and the lookups store the column's string
     * form in it.
     */
    public String getGatabyaj() {
        return gatabyaj;
    }

    public void setGatabyaj(String gatabyaj) {
        this.gatabyaj = gatabyaj;
    }

    public double getLoan_amt_colln() {
        return loan_amt_colln;
    }

    public void setLoan_amt_colln(double loan_amt_colln) {
        this.loan_amt_colln = loan_amt_colln;
    }

    public double getGatabyaj_amt_colln() {
        return gatabyaj_amt_colln;
    }

    public void setGatabyaj_amt_colln(double gatabyaj_amt_colln) {
        this.gatabyaj_amt_colln = gatabyaj_amt_colln;
    }

    public double getByaj_amt_colln() {
        return byaj_amt_colln;
    }

    public void setByaj_amt_colln(double byaj_amt_colln) {
        this.byaj_amt_colln = byaj_amt_colln;
    }

    public double getSumupto() {
        return sumupto;
    }

    public void setSumupto(double sumupto) {
        this.sumupto = sumupto;
    }

    /**
     * This second field group is declared after the accessors. Only loaneename is private; the
     * rest are public, so they can also be changed directly. Neither lookup sets bhana or bhanana,
     * so those stay 0.0 on a loaded DTO.
     */
    private String loaneename; public int samuha; public int contacts; public String purpose; public String loandate;
    public String lastpaid; public double remainingloan; public double bhana; public double bhanana; public String gatabyaj;

    /**
     * Matches by substring: the argument is wrapped in % on both sides and bound as a parameter,
     * so "ram" finds both "Ramesh" and "Shriram". Any % or _ inside the argument also acts as a
     * wildcard, and SQLite's LIKE ignores ASCII letter case by default. With several matches only
     * the first returned row is used, and since there is no ORDER BY, which row that is is not
     * fixed.
     */
    public static LoanCollectionDTO getLoanee(String loaneename)
    {
        String selectQuery = "SELECT  * FROM loancollection where loaneename LIKE ?";
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + loaneename + "%"});

        LoanCollectionDTO loanee = new LoanCollectionDTO();
        // only the first matching row is read
        if (cursor.moveToFirst()) {
            {
                loanee.setLoaneename(cursor.getString(cursor.getColumnIndex("loaneename")));
                loanee.setLoanid(cursor.getInt(cursor.getColumnIndex("loanid")));
                loanee.setLoanamount(cursor.getFloat(cursor.getColumnIndex("loanamount")));
                loanee.setLoandate(cursor.getString(cursor.getColumnIndex("loandate")));
                loanee.setRemainingloan(cursor.getDouble(cursor.getColumnIndex("remainingloan")));
                // Narrowing to float keeps about seven significant digits, so a stored 123456789.0
                // comes back as 123456792.0.
                loanee.setByajamount((float) cursor.getDouble(cursor.getColumnIndex("byajamount")));
                loanee.setGatabyaj(String.valueOf(cursor.getDouble(cursor.getColumnIndex("gatabyaj"))));
                // The column is named contact, singular, although the field is contacts.
                loanee.setContacts(cursor.getInt(cursor.getColumnIndex("contact")));
                loanee.setSamuha(cursor.getInt(cursor.getColumnIndex("samuha")));
                loanee.setLastpaid(cursor.getString(cursor.getColumnIndex("lastpaid")));
                loanee.setPurpose(cursor.getString(cursor.getColumnIndex("purpose")));
                loanee.setGatabyaj(cursor.getString(cursor.getColumnIndex("gatabyaj")));
            }
            } else loanee = null;


        // The cursor and database are closed on both the found and not-found paths, so the
        // returned object holds no open handle.
        cursor.close();
        db.close();
        return loanee;
    }
    /**
     * This is the exact-match counterpart of getLoanee. The loanid arrives as a String and is
     * bound as the query parameter. The same columns are copied, and the method returns null when
     * no row has that id. If ids repeat, only the first row is read.
     */
    public static LoanCollectionDTO getLoaneeByNumber(String loanid)
    {
        String selectQuery = "SELECT  * FROM loancollection where loanid =   ?";
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{loanid});

        LoanCollectionDTO loanee = new LoanCollectionDTO();
        if (cursor.moveToFirst()) {
            {
                loanee.setLoaneename(cursor.getString(cursor.getColumnIndex("loaneename")));
                loanee.setLoanid(cursor.getInt(cursor.getColumnIndex("loanid")));
                loanee.setLoanamount(cursor.getFloat(cursor.getColumnIndex("loanamount")));
                loanee.setLoandate(cursor.getString(cursor.getColumnIndex("loandate")));
                loanee.setRemainingloan(cursor.getDouble(cursor.getColumnIndex("remainingloan")));
                loanee.setByajamount((float) cursor.getDouble(cursor.getColumnIndex("byajamount")));
                loanee.setContacts(cursor.getInt(cursor.getColumnIndex("contact")));
                loanee.setSamuha(cursor.getInt(cursor.getColumnIndex("samuha")));
                loanee.setLastpaid(cursor.getString(cursor.getColumnIndex("lastpaid")));
                loanee.setPurpose(cursor.getString(cursor.getColumnIndex("purpose")));
        loanee.setGatabyaj(cursor.getString(cursor.getColumnIndex("gatabyaj")));
            }
        } else loanee = null;


        cursor.close();
        db.close();
        return loanee;
    }

    /**
     * Writes the collected amounts onto the existing row whose loanid equals the argument's
     * loanid. It never inserts, so a loan missing from the table gets no row and this returns
     * false. Only the argument's values are written; the instance this is called on is not read.
     */
    public boolean Save(LoanCollectionDTO loanCollectionDTO) {

        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        ContentValues values = new ContentValues();

        // The same getDate() value is stored twice, under both the date and daten columns.
        values.put("date",loanCollectionDTO.getDate());
        values.put("daten", loanCollectionDTO.getDate());
        values.put("time", loanCollectionDTO.getTime());
        // loanid is also written into the row that the where clause selects by it, so its value
        // there stays the same.
        values.put("loanid",loanCollectionDTO.getLoanid() );
        values.put("loan_amt_colln", loanCollectionDTO.getLoan_amt_colln());
        values.put("byaj_amt_colln", loanCollectionDTO.getByaj_amt_colln());
        values.put("gatabyaj_amt_colln", loanCollectionDTO.getGatabyaj_amt_colln());
        values.put("givenby",loanCollectionDTO.getGivenBy());
        values.put("collectorid",loanCollectionDTO.getCollectorID());
        values.put("location",loanCollectionDTO.getLocation());
        values.put("syncstatus","0");
        values.put("issum","N");
        // The where clause is built by concatenating the int id; loanid 42 gives "loanid=42", so
        // no bind arguments are passed. The update's changed-row count is then turned into the
        // boolean by the > 0 test.
        values.put("sumupto","");


        // updates the existing row of this loan
        return db.update("loancollection", values, "loanid" + "=" + loanCollectionDTO.getLoanid(),null) > 0;
    }

    /**
     * Returns every loaneename containing searchWords as a substring, or every name in the table
     * when searchWords is empty. searchWords must not be null, because equals is called on it. A
     * name stored in several rows appears once per row, and an empty list is returned when nothing
     * matches.
     */
    public static List<String> getLoaneeList( String searchWords ) {
        List<String> itemIds = new ArrayList();
        String selectQuery;
        String[] selectArgs = null;
        if (!searchWords.equals("")) {
            selectQuery = "SELECT  loaneename FROM loancollection where 1=1  and loaneename LIKE ?";
            selectArgs = new String[]{"%" + searchWords + "%"};
        } else { selectQuery = "SELECT  loaneename FROM loancollection where 1=1 "; }
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectArgs);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is the only selected column, loaneename.
                itemIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itemIds;
    }

    /**
     * Returns the loanid of each row whose collectorid equals searchWords exactly, or of every row
     * when searchWords is empty. Ids come back as text through getString, so 17 becomes "17". A
     * null searchWords throws NullPointerException.
     */
    public static List<String> getAllMembers( String searchWords )
    {
        List<String> itemIds = new ArrayList();

        String selectQuery;
        String[] selectArgs = null;
        if (!searchWords.equals("")) {
            selectQuery = "SELECT  loanid FROM loancollection where 1=1  and collectorid=?";
            selectArgs = new String[]{searchWords};
        } else { selectQuery = "SELECT  loanid FROM loancollection where 1=1 "; }

        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                itemIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itemIds;
    }


}
