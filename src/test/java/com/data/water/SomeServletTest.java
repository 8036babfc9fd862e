/*
 * Drives SomeServlet with mocked requests and responses, feeding it result files written under
 * backslash names in the working folder. The tests check that a checked parameter produces one
 * JSON line with fields x, m and M, that repeated requests leave the process's open descriptor
 * count unchanged, that requests without the XMLHttpRequest header and GET requests never touch
 * the writer, and that a missing file surfaces as FileNotFoundException.
 */
package com.data.water;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.junit.Test;

public class SomeServletTest {

	// The servlet reads C:\Users\hecuser\workspace\HEC\<kind>\myOutfile_<n>.txt, a file of that name in the working folder.
	private static void write(String kind, int n, String series) throws IOException {
		Files.write(Paths.get("C:\\Users\\hecuser\\workspace\\HEC\\" + kind + "\\myOutfile_" + n + ".txt"),
				series.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * params alternate name, value, name, value; any parameter not given returns Mockito's default
	 * of null.
	 */
	private static HttpServletRequest post(boolean ajax, String... params) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		if (ajax)
			when(request.getHeader("X-Requested-With")).thenReturn("XMLHttpRequest");
		for (int i = 0; i < params.length; i += 2)
			when(request.getParameter(params[i])).thenReturn(params[i + 1]);
		return request;
	}

	/**
	 * A field holds a file's text without its trailing comma or newline, inside quote characters;
	 * for example, the file "sl1,1.5," gives the field "\"sl1,1.5\"".
	 */
	private static void assertLine(String line, String x, String m, String M) {
		JSONObject json = JSONObject.fromObject(line);
		assertEquals("\"" + x + "\"", json.getString("x"));
		assertEquals("\"" + m + "\"", json.getString("m"));
		assertEquals("\"" + M + "\"", json.getString("M"));
	}

	@Test
	public void answersOneJsonLinePerCheckFromTheChosenFiles() throws Exception {
		// Files 1 and 200 of each kind, and files 2 and 20 of precip, are the ones expected as m
		// and M.
		for (String kind : new String[] {"sl", "cn", "rc"}) {
			write(kind, 1, kind + "1,1.5,");
			// File 4 ends in a newline, yet the expected x is "rc4,4.5", so the newline is dropped
			// as well.
			write(kind, 4, kind + "4,4.5,\n");
			write(kind, 200, kind + "200,200.5,");
		}
		write("precip", 2, "p2,2.5,");
		write("precip", 3, "p3,3.5,");
		write("precip", 20, "p20,20.5,");
		StringWriter body = new StringWriter();
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getWriter()).thenReturn(new PrintWriter(body, true));

		// sl=0 reads file 1, cn=200 stays at file 200, rc=3 reads file 4, ploaie=60 reads file 3
		new SomeServlet().doPost(post(true, "check_sl", "on", "sl", "0", "check_cn", "on", "cn", "200",
				"check_rc", "on", "rc", "3", "check_precip", "on", "ploaie", "60"), response);

		// \R splits on any line break, including \r\n.
		String[] lines = body.toString().split("\\R");
		// There is one line for each of the four checks, in the order sl, cn, rc, precip.
		assertEquals(4, lines.length);
		assertLine(lines[0], "sl1,1.5", "sl1,1.5", "sl200,200.5");
		assertLine(lines[1], "cn200,200.5", "cn1,1.5", "cn200,200.5");
		assertLine(lines[2], "rc4,4.5", "rc1,1.5", "rc200,200.5");
		assertLine(lines[3], "p3,3.5", "p2,2.5", "p20,20.5");
		verify(response, atLeastOnce()).setContentType("application/json");
	}

	@Test
	public void closesEveryFileItReads() throws Exception {
		for (String kind : new String[] {"sl", "cn", "rc"})
			for (int n : new int[] {1, 200})
				write(kind, n, "1,");
		write("precip", 2, "1,");
		write("precip", 20, "1,");
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getWriter()).thenReturn(new PrintWriter(new StringWriter()));
		HttpServletRequest request = post(true, "check_sl", "on", "sl", "0", "check_cn", "on", "cn", "0",
				"check_rc", "on", "rc", "0", "check_precip", "on", "ploaie", "145");
		new SomeServlet().doPost(request, response);
		// /proc/self/fd lists this JVM's open descriptors; counting after one warm-up call leaves
		// out anything opened only once.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 5; i++)
			new SomeServlet().doPost(request, response);
		// Five more calls must not raise the count, so every file opened per request is closed.
		assertEquals(open, new File("/proc/self/fd").list().length);
	}

	@Test
	public void requestsWithoutTheAjaxHeaderAreOnlyLogged() throws Exception {
		HttpServletResponse response = mock(HttpServletResponse.class);
		// Without the header a POST never reaches the writer, and a GET does not either, even with
		// the header.
		new SomeServlet().doPost(post(false, "check_sl", "on", "sl", "0"), response);
		new SomeServlet().doGet(post(true, "check_sl", "on", "sl", "0"), response);
		verify(response, never()).getWriter();
	}

	@Test(expected = FileNotFoundException.class)
	public void missingResultFileFails() throws Exception {
		// The exception must propagate out of doPost for the test to pass.
		new SomeServlet().doPost(post(true, "check_cn", "on", "cn", "150"), mock(HttpServletResponse.class));
	}
}
