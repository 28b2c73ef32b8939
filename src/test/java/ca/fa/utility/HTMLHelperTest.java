/*
 * Calls the static HTMLHelper methods on a mocked HttpServletResponse whose writer is backed by a
 * StringWriter, then checks the captured text and the status and headers set on the mock.
 */
package ca.fa.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests of the pages written to a servlet response.
 */
public class HTMLHelperTest {

    private final StringWriter out = new StringWriter();
    private final HttpServletResponse response = mock(HttpServletResponse.class);

    @BeforeEach
    public void setUp() throws IOException {
        // Without this stub the mock would return null from getWriter. Every call gets the same
        // PrintWriter, and a PrintWriter over a Writer adds no buffer, so out holds the text
        // without a flush.
        when(this.response.getWriter()).thenReturn(new PrintWriter(this.out));
    }

    @Test
    public void pageWrapsContent() throws IOException {
        HTMLHelper.startPage(this.response);
        this.response.getWriter().write("content");
        HTMLHelper.endPage(this.response);

        // The expected text is exact: startPage writes the opening tags, endPage the closing ones,
        // and whatever the caller writes in between is kept verbatim.
        assertEquals("<html><head><body>content</html></head></body>", this.out.toString());
    }

    @Test
    public void getPageRefreshesToEscapedUrl() throws IOException {
        HTMLHelper.getPage(this.response, "next?a=1&b=\"2\"");

        // The refresh has zero delay, and the URL is HTML-escaped inside the attribute: & becomes
        // &amp; and each quote becomes &quot;.
        assertTrue(this.out.toString().contains("content=\"0; url=next?a=1&amp;b=&quot;2&quot;\""));
    }

    @Test
    public void appendParameterChoosesSeparator() {
        // "page" has no '?' yet, so '?' starts the query; "page?a=1" already has one, so '&' is
        // used.
        assertEquals("page?a=1", HTMLHelper.appendParameter("page", "a", "1"));
        assertEquals("page?a=1&b=2", HTMLHelper.appendParameter("page?a=1", "b", "2"));
    }

    @Test
    public void exceptionWritesMessageAndCause() throws IOException {
        HTMLHelper.exception(this.response, new IOException("bad <input>", new IllegalStateException("root")));

        // The error page sets status 520 and allows any origin. The message is escaped and bolded,
        // and the cause shows both its class name and its message.
        verify(this.response).setStatus(520);
        verify(this.response).setHeader("Access-Control-Allow-Origin", "*");
        String page = this.out.toString();
        assertTrue(page.contains("<b>bad &lt;input&gt;</b>"));
        assertTrue(page.contains("cause: java.lang.IllegalStateException"));
        assertTrue(page.contains("cause: root"));
    }

    @Test
    public void exceptionWithUrlWritesEscapedUrl() throws IOException {
        HTMLHelper.exception("/page?q=<b>", this.response, new RuntimeException("failed"));

        verify(this.response).setStatus(520);
        // The URL form writes the escaped URL in bold after "url: ".
        assertTrue(this.out.toString().contains("<b>url: /page?q=&lt;b&gt;</b>"));
    }
}
