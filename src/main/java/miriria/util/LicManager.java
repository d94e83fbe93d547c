package miriria.util;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.File;

import miriria.digitalcollection.ActivateActivity;

/**
 * Manages all License Activities - checking validity -etc.,
 */
public class LicManager {

    public static String filePath = "";

    //Check for License file and read content --> validate against the device id
    public static boolean IsValidLicense(Context context)
    {
        boolean isValid = true;

        filePath = context.getFilesDir().getPath() + "/l.l";

        //Get the device's real IMEI no
        TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = mngr.getDeviceId();

        //Check for file-existence
        if(IsLicFileExists())
        {
            //If yes, Check validity
            String stored_lic_no = FileOperations.ReadFile(filePath);

            if(!device_id.equals(stored_lic_no))
            {
                isValid = false;
            }
        }
        else
        {
            isValid = false;
        }

        return isValid;
    }

    /**If License is invalid --> prompt user to activate i.e., to enter his license key
     */
    public static void CheckAppValidityAndPromptToActivate(Context context){
        boolean IsValidLicense = IsValidLicense(context);

        if(!IsValidLicense)
        {
            //Activate-activity
            Intent act1 = new Intent(context, ActivateActivity.class);
            act1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(act1);
        }
    }

    private static boolean IsLicFileExists()
    {
        File file = new File(filePath);
        if(file.exists())
            return true;
        else
            return false;
    }

}
