/*
 * Holds one row of the member table and provides two lookups over it. getAllMembers returns
 * account numbers from the accno column, either for one collectorid or for every row when the
 * search string is empty. getMember loads the row for one accno into a new MemberDTO and returns
 * null when no row matches. Both methods get a writable handle from Global.getDBContext() on each
 * call.
 */
package miriria.digitalcollection.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import miriria.digitalcollection.Global;

public class MemberDTO {
    /**
     * getMember does not fill MemberID, AccStatus, RouteSN or Remark, so they keep 0 or null on a
     * loaded object.
     */
    public int MemberID;
    public String MemberNo;
    public String AccNo;
    public String AccName;
    public String AccTypeName;
    public int AccStatus;
    public String Address;
    public String RouteSN;
    public String Remark;
    public String CollectorID;
    /**
     * Balance is stored as a String and read with getString, so no numeric conversion happens in
     * this class.
     */
    public String Balance;
    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public String getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(String memberNo) {
        MemberNo = memberNo;
    }

    public String getAccNo() {
        return AccNo;
    }

    public void setAccNo(String accNo) {
        AccNo = accNo;
    }

    public String getAccName() {
        return AccName;
    }

    public void setAccName(String accName) {
        AccName = accName;
    }

    public String getAccTypeName() {
        return AccTypeName;
    }

    public void setAccTypeName(String accTypeName) {
        AccTypeName = accTypeName;
    }

    public int getAccStatus() {
        return AccStatus;
    }

    public void setAccStatus(int accStatus) {
        AccStatus = accStatus;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRouteSN() {
        return RouteSN;
    }

    public void setRouteSN(String routeSN) {
        RouteSN = routeSN;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCollectorID() {
        return CollectorID;
    }

    public void setCollectorID(String collectorID) {
        CollectorID = collectorID;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }




    /**
     * Returns accno values for rows whose collectorid equals searchWords exactly, or for all
     * members when searchWords is empty. A null searchWords throws NullPointerException, and an
     * empty list is returned when nothing matches.
     */
    public static List<String> getAllMembers( String searchWords )
    {
        List<String> itemIds = new ArrayList();
        String selectQuery="";
        // selectArgs stays null for the unfiltered query, because that query has no ? placeholder
        // to bind.
        String[] selectArgs = null;
        if (!searchWords.equals("")) {
            selectQuery = "SELECT  accno FROM member where 1=1  and collectorid=?";
            selectArgs = new String[]{searchWords};
        } else { selectQuery = "SELECT  accno FROM member where 1=1 "; }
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
    /**
     * Exact match on the accno column, bound as a parameter. Only the first returned row is
     * copied.
     */
    public static MemberDTO getMember(String ACCNO)
    {
        String selectQuery = "SELECT  * FROM member where accno=?";
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{ACCNO});

        MemberDTO member = new MemberDTO();
        if (cursor.moveToFirst()) {
            {
                member.setAccName(cursor.getString(cursor.getColumnIndex("accname")));
                member.setAccNo(cursor.getString(cursor.getColumnIndex("accno")));
                // MemberNo is filled from the column named membernumber, not memberno.
                member.setMemberNo(cursor.getString(cursor.getColumnIndex("membernumber")));
                member.setCollectorID(cursor.getString(cursor.getColumnIndex("collectorid")));
                member.setAccTypeName(cursor.getString(cursor.getColumnIndex("acctypename")));
                member.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                member.setBalance(cursor.getString(cursor.getColumnIndex("balance")));
            }
        } else member = null;


        cursor.close();
                return member;
    }



}
