/*
 * Reads a text file as UTF-8 into one string, line by line, stopping after a fixed number of
 * lines; any exception makes it return null.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class BigFileReader {
    public static String readFile(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        BufferedInputStream in = null;
        String laststr = "";
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 1024 * 1024);
            String tempString = null;
            int line = 0;

            // line runs from 0 through 20000, so at most 20001 lines are read; ready() ends the
            // loop once no more data can be read without blocking, so an empty file gives an empty
            // string.
            while (reader.ready() && line <= 20000) {
                tempString = reader.readLine();
                // Every line, the last included, gets a trailing newline.
                laststr += tempString + "\n";
                line++;
                Log.d("ReadBigFileUtil", "count--" + line);

            }

        } catch (Exception e) {
            e.printStackTrace();
            laststr = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return laststr;
    }
}
