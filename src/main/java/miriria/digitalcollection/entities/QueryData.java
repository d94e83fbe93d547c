/*
 * Plain holder pairing an int SN with an SQL text string, both public and also reachable through
 * getters and setters.
 */
package miriria.digitalcollection.entities;

public class QueryData {

    public int SN;
    public String SQL;


    public int getSN() {
        return SN;
    }

    public void setSN(int SN) {
        this.SN = SN;
    }

    public String getSQL() {
        return SQL;
    }

    public void setSQL(String SQL) {
        this.SQL = SQL;
    }
}
