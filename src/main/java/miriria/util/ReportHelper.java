/*
 * Supplies the opening and closing HTML fragments that wrap a report's body. Callers concatenate
 * header, content and footer in that order.
 */
package miriria.util;

public class ReportHelper {

    /**
     * Leaves the content div open; getMainFooter closes it.
     */
    public static String getMainHeader() {
        return "<!DOCTYPE html>" +
                "<html lang='en'>" +
                "<head>" +
                "\t<meta charset='utf-8'>" +
                "\t<meta name='viewport' content='width=device-width, initial-scale=1'>" +
                "\t<link href='css/bootstrap.min.css' rel='stylesheet'>" +
                "</head>" +
                "<body>" +
                "\t<div class='content' style='background:#FFFFFF;'>";
    }

    /**
     * The script paths are relative, so they resolve against the page's base URL.
     */
    public static String getMainFooter() {
        return "</div>" +
                "<script src='js/jquery.min.js'></script>" +
                "<script src='js/bootstrap.min.js'></script>" +
                "</body>" +
                "</html>";
    }
}
