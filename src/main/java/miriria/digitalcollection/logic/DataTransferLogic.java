package miriria.digitalcollection.logic;

/**
 * Logic class for receiving data from the server and sending it back to the server.
 */
public class DataTransferLogic{

    public static String ReceiveDataFromServer()
    {
        String msg = "Dashboard";
        return msg;
    }

    public static String SendDataToServer()
    {
        String msg = "Dashboard";
        return msg;
    }

}
