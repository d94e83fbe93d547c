/*
 * Maps the id of a button clicked on the dashboard detail screen to an action, and returns a
 * status message to the caller. The data-sync buttons take their message from DataTransferLogic.
 * The daily-collection save button only checks the account-name field and shows a toast when that
 * field is empty.
 */
package miriria.digitalcollection.logic;

import android.widget.EditText;
import android.widget.Toast;

import miriria.digitalcollection.DashboardDetailActivity;
import miriria.digitalcollection.R;

//This handles all the events of Collection MasterActivity
public class EventHandler{

    public static String HandleAllMasterDetailEvents(DashboardDetailActivity act, int btnId)
    {
        String msg = "";

        switch (btnId) {

            //Data Transfer Group-events
            case R.id.data_sync_btn_download:
                msg =  DataTransferLogic.ReceiveDataFromServer();
                break;
            case R.id.data_sync_btn_send:
                msg =  DataTransferLogic.SendDataToServer();
                break;

            //Daily Collection Group - events
            case R.id.daily_coll_btn_save:
                EditText tb_accountname = (EditText) act.findViewById(R.id.daily_coll_ac_name);

                if(tb_accountname.getText().length() <= 0){
                    //validation error msg
                    Toast.makeText(act.getApplicationContext(), "Invalid Data", Toast.LENGTH_SHORT).show();
                }
                break;

            //others
            default:
                msg = "";
                break;
        }

        // Unknown button ids yield an empty string. The save case does too, because msg keeps its
        // initial value.
        return msg;
    }
}
