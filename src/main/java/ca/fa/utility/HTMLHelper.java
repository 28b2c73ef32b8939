package ca.fa.utility;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

/**
 * This class helps with the creation of HTML pages.
 */
public class HTMLHelper {

    private HTMLHelper() {

    }

    /**
     * This method prints the start tags of an HTML page. It is recommended to call this method before any commands that
     * print content to the response object.
     * 
     * @param response The object used to send a message to the client.
     * @throws IOException If this response hits a buffer and it is unable to write more data to the client.
     */
    public static void startPage(HttpServletResponse response) throws IOException {
        response.getWriter().write("<html><head><body>");
    }

    /**
     * This method ends an HTML page. It is recommended to call this method after any commands that print content to the
     * response object.
     * 
     * @param response The object used to send a message to the client.
     * @throws IOException If this response hits a buffer and it is unable to write more data to the client.
     */
    public static void endPage(HttpServletResponse response) throws IOException {
        response.getWriter().write("</html></head></body>");
    }

    /**
     * This method automatically redirects the client to another webpage.
     * 
     * @param response The object used to send a message to the client.
     * @param url The url of the webpage where the client should be redirected.
     * @throws IOException If this response hits a buffer and it is unable to write more data to the client.
     */
    public static void getPage(HttpServletResponse response, String url) throws IOException {
        response.getWriter().write("<html><head>");
        // A refresh delay of 0 makes the browser load the target at once. The url is escaped
        // because it sits inside a double-quoted attribute value.
        response.getWriter().write("<meta http-equiv=\"refresh\" content=\"0; url=" + escapeHtml(url) + "\"/>");
        response.getWriter().write("</html></head><body></body>");
    }

    /**
     * This method adds a parameter to a url string.
     * 
     * @param url The url.
     * @param pName The parameter name which you wish to add.
     * @param pValue The parameter value which you wish to add; it is URL-encoded.
     * @return The url with an updated parameter.
     */
    public static String appendParameter(String url, String pName, String pValue) {

        // Any '?' anywhere in the url means a query already exists, so the pair is joined with
        // '&'. Only the value is encoded, and the name is appended as given. Example:
        // ("list?page=2", "q", "a b") gives "list?page=2&q=a+b", since URLEncoder turns a space
        // into '+'.
        if (url.contains("?")) {
            return url + "&" + pName + "=" + URLEncoder.encode(pValue, StandardCharsets.UTF_8);
        } else {
            return url + "?" + pName + "=" + URLEncoder.encode(pValue, StandardCharsets.UTF_8);
        }
    }

    /**
     * This method prints the stack trace of an exception to the response object allowing a developer to inspect he causes 
     * of said exceptions. It is recommended to call this method after any commands that print content to the response 
     * object.
     * 
     * @param response The object used to send a message to the client.
     * @param ex The exception to inspect.
     * @throws IOException
     */
    public static void exception(HttpServletResponse response, Exception ex) throws IOException {
        // Headers and status must be set before the first write. Once the response is committed,
        // the servlet container ignores later changes. The wildcard lets a page from any origin
        // read this error response.
        response.setHeader("Access-Control-Allow-Origin", "*");
        // 520 is not a status defined by the HTTP standard, so generic clients only see it as a
        // 5xx server error.
        response.setStatus(520);

        response.getWriter().write("<html>");
        response.getWriter().write("<head>");
        response.getWriter().write("<title>Exception</title>");
        response.getWriter().write("</html></head><body>");

        response.getWriter().write("<b>" + ex.getClass().getCanonicalName() + "</b><br>");
        // The message is escaped since it can hold arbitrary text, including markup characters, or
        // be null.
        response.getWriter().write("<b>" + escapeHtml(ex.getMessage()) + "</b><br>");

        // When a cause exists, only the cause's stack trace is printed and the outer exception's
        // frames are dropped. Causes deeper than one level are not shown.
        if (ex.getCause() != null) {
            response.getWriter().write("<b>cause: " + ex.getCause().getClass().getCanonicalName() + "</b><br>");
            response.getWriter().write("<b>cause: " + escapeHtml(ex.getCause().getMessage()) + "</b><br>");

            for (StackTraceElement ele : ex.getCause().getStackTrace()) {
                response.getWriter().write("<p>" + ele + "</p>");
            }
        } else {
            for (StackTraceElement ele : ex.getStackTrace()) {
                response.getWriter().write("<p>" + ele + "</p>");
            }
        }

        response.getWriter().write("</body>");
    }

    /**
     * This method prints the stack trace of an exception to the response object allowing a developer to inspect he causes 
     * of said exceptions. It is recommended to call this method after any commands that print content to the response 
     * object.
     * <p>
     * Compared to <code>HTMLHelper.exception(HttpServletResponse response, Exception ex)</code>, this method also  
     * prints out the url that the user requested.
     * 
     * @param url The url of the webpage that caused the exception.
     * @param response The object used to send a message to the client.
     * @param ex The exception to inspect.
     * @throws IOException
     */
    public static void exception(String url, HttpServletResponse response, Exception ex) throws IOException {
        // Unlike the two-argument overload, no Access-Control-Allow-Origin header is set here.
        response.setStatus(520);

        response.getWriter().write("<html>");
        response.getWriter().write("<head>");
        response.getWriter().write("<title>Exception</title>");
        response.getWriter().write("</html></head><body>");

        response.getWriter().write("<b>url: " + escapeHtml(url) + "</b><br>");
        response.getWriter().write("<b>" + ex.getClass().getCanonicalName() + "</b><br>");
        response.getWriter().write("<b>" + escapeHtml(ex.getMessage()) + "</b><br>");

        if (ex.getCause() != null) {
            response.getWriter().write("<b>cause: " + ex.getCause().getClass().getCanonicalName() + "</b><br>");
            response.getWriter().write("<b>cause: " + escapeHtml(ex.getCause().getMessage()) + "</b><br>");

            for (StackTraceElement ele : ex.getCause().getStackTrace()) {
                response.getWriter().write("<p>" + ele + "</p>");
            }
        } else {
            for (StackTraceElement ele : ex.getStackTrace()) {
                response.getWriter().write("<p>" + ele + "</p>");
            }
        }

        response.getWriter().write("</body>");
    }

    /**
     * Escapes the characters that have a special meaning in HTML text and attribute values. A null value is written as
     * "null".
     */
    private static String escapeHtml(String value) {
        String text = String.valueOf(value);
        // The capacity is only a starting size. The builder grows when entities lengthen the text.
        StringBuilder builder = new StringBuilder(text.length());

        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                // Escaping both quote kinds lets the result go into single- or double-quoted
                // attribute values as well as into text.
                case '\'':
                    builder.append("&#39;");
                    break;
                default:
                    builder.append(c);
            }
        }

        return builder.toString();
    }
}
