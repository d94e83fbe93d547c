/*
 * Reads and writes single-line text files by path, catching I/O errors instead of throwing them.
 */
package miriria.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileOperations {

    public static String ReadFile(String filename)
    {
        String str = "";
        try {
            FileReader file = new FileReader(filename);
            BufferedReader reader = new BufferedReader(file);
            // Only the first line is returned. An empty file gives null from readLine.
            str = reader.readLine();
            reader.close();
        } catch (FileNotFoundException e) {
            // On failure the exception message is returned as if it were file content.
            str = e.getMessage();
        } catch (IOException e) {
            str = e.getMessage();
        }

        return str;
    }

    public static void WriteFile(String filename, String lic_no)
    {

        FileWriter fileWriter = null;
        try {
            // FileWriter truncates any existing file, so the new value replaces the previous
            // content.
            fileWriter = new FileWriter(filename);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(lic_no);
            writer.newLine();   //Add new line
            writer.close();
        } catch (IOException e) {
            Log.d("Error", e.getMessage());
        }
    }
}
