/*
 * Answers AJAX POST requests by reading comma-terminated text files from disk and returning their
 * contents as JSON. Each of the four flags "check_sl", "check_cn", "check_rc" and "check_precip",
 * when set to "on", selects one directory. A number from the request picks the current file there,
 * and two fixed files in the same directory supply the values logged as minimum and maximum. Each
 * enabled branch reads three files, drops the last comma of each, and prints one JSON object with
 * keys "x", "m" and "M". The branches run in the order sl, cn, rc, precip and are independent, so
 * several flags produce several JSON lines in one response.
 */
package com.data.water;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * Servlet implementation class SomeServlet
 */
@WebServlet("/SomeServlet")
public class SomeServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	public SomeServlet() {
		super();
	}

	/**
	 * Writes nothing to the response, so a GET gets an empty body.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		System.out.println("Am intrat in get");
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		System.out.println("Am intrat in post");
		// Only this exact header value counts as AJAX; a request without it goes to the else
		// branch and gets no body.
		boolean ajax = "XMLHttpRequest".equals(request.getHeader("X-Requested-With"));
		if (ajax) { 
			System.out.println("s-a cerut ajax response");
			
			// read request parameters
			String check_sl = request.getParameter("check_sl");
			// Any of these may be null when the parameter is absent. The flags are compared with
			// "on", which is what a checked HTML checkbox without an explicit value sends.
			String sl = request.getParameter("sl");
			String check_cn = request.getParameter("check_cn");
			String cn = request.getParameter("cn");
			String check_rc = request.getParameter("check_rc");
			String rc = request.getParameter("rc");
			String check_precip = request.getParameter("check_precip");
			String percent = request.getParameter("ploaie");
					
			System.out.println("rc"+check_rc+rc);
			System.out.println("cn"+check_cn+cn);
			System.out.println("sl"+check_sl+sl);
			
			String pathToFile = "";
			
			// Runs only when the flag is exactly "on" and a value is present; a missing sl skips
			// the branch without output.
			if ((check_sl != null) && check_sl.equals("on")){
				if (sl!=null){
					// Non-numeric text makes parseInt throw NumberFormatException out of doPost.
					// The increment shifts the request value to the file index: sl=5 reads
					// myOutfile_6.txt and sl=199 reads myOutfile_200.txt. Values of 200 and above
					// stay as they are, so sl=200 also reads myOutfile_200.txt.
					int no = Integer.parseInt(sl);
					if (no < 200)
						no++;
					pathToFile = "C:\\Users\\hecuser\\workspace\\HEC\\sl\\myOutfile_"+no+".txt";
					System.out.println(pathToFile);
					String content;
					try (Scanner file = new Scanner(new File(pathToFile))) {
						// The \Z delimiter makes next() return the whole file up to its final line
						// terminator. An empty file throws NoSuchElementException. Each Scanner here
						// is closed once read, or when it throws.
						content = file.useDelimiter("\\Z").next();
					}
					StringBuilder sb = new StringBuilder(content);
					// Removes only the final comma, so "1.2,3.4," becomes "1.2,3.4". If the
					// content has no comma, lastIndexOf returns -1 and deleteCharAt throws
					// StringIndexOutOfBoundsException.
					sb.deleteCharAt(sb.lastIndexOf(","));
					String resultString = sb.toString();
					System.out.println("current "+resultString);
					String contentm;
					// The minimum and maximum files are fixed at indexes 1 and 200 whatever sl is,
					// so "m" and "M" are the same on every request that reaches this branch.
					try (Scanner filem = new Scanner(new File("C:\\Users\\hecuser\\workspace\\HEC\\sl\\myOutfile_1.txt"))) {
						contentm = filem.useDelimiter("\\Z").next();
					}
					StringBuilder sbm = new StringBuilder(contentm);
					sbm.deleteCharAt(sbm.lastIndexOf(","));
					String resultStringm = sbm.toString();
					System.out.println("minimum "+resultStringm);
					String contentM;
					try (Scanner fileM = new Scanner(new File("C:\\Users\\hecuser\\workspace\\HEC\\sl\\myOutfile_200.txt"))) {
						contentM = fileM.useDelimiter("\\Z").next();
					}
					StringBuilder sbM = new StringBuilder(contentM);
					sbM.deleteCharAt(sbM.lastIndexOf(","));
					String resultStringM = sbM.toString();
					System.out.println("maximum "+resultStringM);
					//building JSON object and response
					Map<String,Object> data = new HashMap<String,Object>();
					// Each value is wrapped in literal double quotes, so the JSON string itself
					// contains them. For example, content 1,2 is sent as "\"1,2\"", and the client
					// has to strip the quotes before using the inner text.
					data.put("x","\""+resultString+"\"");
					data.put("m","\""+resultStringm+"\"");
					data.put("M","\""+resultStringM+"\"");

					JSONObject json = new JSONObject();
					json.putAll(data);
					System.out.println("Am pus datele");
					response.setContentType("application/json");
					response.setCharacterEncoding("UTF-8");
					// println ends the object with a line break, which keeps the objects apart on
					// separate lines when more than one branch writes to this response.
					response.getWriter().println(json);
				}
				
			}	
			// Same steps as the sl branch, reading from the cn directory, with the same index
			// shift and the same fixed files 1 and 200.
			if ((check_cn != null) && check_cn.equals("on")){
				if (cn!=null){
					System.out.println("In check cn");
					int no = Integer.parseInt(cn);
					if (no < 200)
						no++;
					pathToFile = "C:\\Users\\hecuser\\workspace\\HEC\\cn\\myOutfile_"+no+".txt";
					System.out.println(pathToFile);
					String content;
					try (Scanner file = new Scanner(new File(pathToFile))) {
						content = file.useDelimiter("\\Z").next();
					}
					StringBuilder sb = new StringBuilder(content);
					sb.deleteCharAt(sb.lastIndexOf(","));
					String resultString = sb.toString();
					System.out.println("current "+resultString);
					String contentm;
					try (Scanner filem = new Scanner(new File("C:\\Users\\hecuser\\workspace\\HEC\\cn\\myOutfile_1.txt"))) {
						contentm = filem.useDelimiter("\\Z").next();
					}
					StringBuilder sbm = new StringBuilder(contentm);
					sbm.deleteCharAt(sbm.lastIndexOf(","));
					String resultStringm = sbm.toString();
					System.out.println("minimum "+resultStringm);
					String contentM;
					try (Scanner fileM = new Scanner(new File("C:\\Users\\hecuser\\workspace\\HEC\\cn\\myOutfile_200.txt"))) {
						contentM = fileM.useDelimiter("\\Z").next();
					}
					StringBuilder sbM = new StringBuilder(contentM);
					sbM.deleteCharAt(sbM.lastIndexOf(","));
					String resultStringM = sbM.toString();
					System.out.println("maximum "+resultStringM);
					//building JSON object and response
					Map<String,Object> data = new HashMap<String,Object>();
					data.put("x","\""+resultString+"\"");
					data.put("m","\""+resultStringm+"\"");
					data.put("M","\""+resultStringM+"\"");

					JSONObject json = new JSONObject();
					json.putAll(data);
					System.out.println("Am pus datele");
					response.setContentType("application/json");
					response.setCharacterEncoding("UTF-8");
					response.getWriter().println(json);
				}
			}
			// Same steps again for the rc directory, with the same index shift and fixed files 1
			// and 200.
			if ((check_rc != null) && check_rc.equals("on")){
				if (rc!=null){
					System.out.println("In check rc");
					int no = Integer.parseInt(rc);
					if (no < 200)
						no++;
					pathToFile = "C:\\Users\\hecuser\\workspace\\HEC\\rc\\myOutfile_"+no+".txt";
					System.out.println(pathToFile);
					String content;
					try (Scanner file = new Scanner(new File(pathToFile))) {
						content = file.useDelimiter("\\Z").next();
					}
					StringBuilder sb = new StringBuilder(content);
					sb.deleteCharAt(sb.lastIndexOf(","));
					String resultString = sb.toString();
					System.out.println("current "+resultString);
					String contentm;
					try (Scanner filem = new Scanner(new File("C:\\Users\\hecuser\\workspace\\HEC\\rc\\myOutfile_1.txt"))) {
						contentm = filem.useDelimiter("\\Z").next();
					}
					StringBuilder sbm = new StringBuilder(contentm);
					sbm.deleteCharAt(sbm.lastIndexOf(","));
					String resultStringm = sbm.toString();
					System.out.println("minimum "+resultStringm);
					String contentM;
					try (Scanner fileM = new Scanner(new File("C:\\Users\\hecuser\\workspace\\HEC\\rc\\myOutfile_200.txt"))) {
						contentM = fileM.useDelimiter("\\Z").next();
					}
					StringBuilder sbM = new StringBuilder(contentM);
					sbM.deleteCharAt(sbM.lastIndexOf(","));
					String resultStringM = sbM.toString();
					System.out.println("maximum "+resultStringM);
					//building JSON object and response
					Map<String,Object> data = new HashMap<String,Object>();
					data.put("x","\""+resultString+"\"");
					data.put("m","\""+resultStringm+"\"");
					data.put("M","\""+resultStringM+"\"");

					JSONObject json = new JSONObject();
					json.putAll(data);
					System.out.println("Am pus datele");
					response.setContentType("application/json");
					response.setCharacterEncoding("UTF-8");
					response.getWriter().println(json);
				}
			}

			// This branch checks only the flag. If "ploaie" is absent, parseInt receives null and
			// throws NumberFormatException.
			if ((check_precip != null) && check_precip.equals("on")){
				System.out.println("In check precip");
				System.out.println(percent);
				int percentInt = Integer.parseInt(percent);
				
				// file index derived from the precipitation percentage in steps of 5, starting at 50
				int no = ((percentInt-50)/5)+1;
				
				// Worked values: 50 gives (0/5)+1 = 1, 60 gives 3 and 100 gives 11. Integer
				// division truncates toward zero, so 57 maps to 2, and every value from 46 to 54
				// maps to 1.
				pathToFile = "C:\\Users\\hecuser\\workspace\\HEC\\precip\\myOutfile_"+no+".txt";
				System.out.println(pathToFile);
				String content;
				try (Scanner file = new Scanner(new File(pathToFile))) {
					content = file.useDelimiter("\\Z").next();
				}
				StringBuilder sb = new StringBuilder(content);
				sb.deleteCharAt(sb.lastIndexOf(","));
				String resultString = sb.toString();
				System.out.println("current "+resultString);
				String contentm;
				// Here the fixed comparison files are indexes 2 and 20, not the 1 and 200 used by
				// the other three branches.
				try (Scanner filem = new Scanner(new File("C:\\Users\\hecuser\\workspace\\HEC\\precip\\myOutfile_2.txt"))) {
					contentm = filem.useDelimiter("\\Z").next();
				}
				StringBuilder sbm = new StringBuilder(contentm);
				sbm.deleteCharAt(sbm.lastIndexOf(","));
				String resultStringm = sbm.toString();
				System.out.println("minimum "+resultStringm);
				String contentM;
				try (Scanner fileM = new Scanner(new File("C:\\Users\\hecuser\\workspace\\HEC\\precip\\myOutfile_20.txt"))) {
					contentM = fileM.useDelimiter("\\Z").next();
				}
				StringBuilder sbM = new StringBuilder(contentM);
				sbM.deleteCharAt(sbM.lastIndexOf(","));
				String resultStringM = sbM.toString();
				System.out.println("maximum "+resultStringM);
				//building JSON object and response
				Map<String,Object> data = new HashMap<String,Object>();
				data.put("x","\""+resultString+"\"");
				data.put("m","\""+resultStringm+"\"");
				data.put("M","\""+resultStringM+"\"");

				JSONObject json = new JSONObject();
				json.putAll(data);
				System.out.println("Am pus datele");
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				response.getWriter().println(json);
			}
			
			
		} else { //default request
			// Only logs; no content type or body is set, so the client receives an empty response.
			System.out.println("s-a cerut jsp response");
		}
	}
}
