/*
 * Posts a gzip-compressed UTF-8 request body over HTTP and returns the reply as text, within a
 * monthly byte quota kept in ReportDatabase. The compressed size is measured in memory first and
 * checked against StatAgent.sessionInfo.flowLimit. It is added to the month's total only after the
 * reply has been read. Locking the database instance keeps the check, the send and the total
 * update together across threads.
 */
package com.mellerex.stats.upload;

import android.content.Context;

import com.mellerex.stat.StatAgent;
import com.mellerex.stats.model.MonthlyUsage;
import com.mellerex.stats.db.ReportDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

public final class GzipHttpPoster
{
	/**
	 * Compresses into memory only to count the bytes. Any failure counts as 0.
	 */
	private static int gzipLength(byte[] data)
	{
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
			gzipStream.write(data);
			gzipStream.flush();
			gzipStream.close();
			return byteStream.toByteArray().length;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static String postCompressed(Context context, String url, String req)
	{
		String resp = null;
		try
		{
			ReportDatabase db = ReportDatabase.getInstance(context);

			synchronized (db)
			{
				byte[] reqBytes = null;
				reqBytes = req.getBytes("UTF-8");
				int gzipLength = gzipLength(reqBytes);
				// Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
				int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

				MonthlyUsage usage = db.getMonthlyUsage();
				if (usage != null)
				{
					// Example: with a limit of 100000, 99000 bytes already sent and a 1200-byte
					// body, the total is 100200, so nothing is sent and null is returned.
					if (usage.month == currentMonth)
					{
						// 本月流量超出上限时不再上传
						if (usage.bytesSent + gzipLength > StatAgent.sessionInfo.flowLimit)
						{
							return null;
						}
					}
					else
					{
						// A new month restarts the count. The reset is stored only after a
						// successful send.
						usage.month = currentMonth;
						usage.bytesSent = 0L;
					}
				}
				else
				{
					// A first-ever row starts at zero bytes for the current month.
					usage = new MonthlyUsage();
					usage.month = currentMonth;
					db.insertMonthlyUsage(usage);
				}

				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection)u.openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(15 * 1000);
				conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.16) Gecko/20110319 Firefox/3.6.16");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");

				GZIPOutputStream outStream = new GZIPOutputStream(conn.getOutputStream());
				outStream.write(reqBytes);
				outStream.flush();
				outStream.close();

				// If reading the reply fails, the quota update below is skipped.
				resp = readStream(conn.getInputStream(), "UTF-8");
				
				usage.bytesSent += gzipLength;
				db.updateMonthlyUsage(usage);
			}
		}
		catch (Exception e)
		{
			// Any failure returns null unless the reply had already been read.
			return resp;
		}
		
		return resp;
	}

	private static String readStream(InputStream in, String enc) throws IOException
	{
		if (in != null)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int count = -1;

			// Reads in 1 KB chunks until the end of the stream.
			while ((count = in.read(data)) != -1)
				out.write(data, 0, count);

			String resp = new String(out.toByteArray(), enc);
			in.close();
			out.close();
			return resp;
		}
		
		return null;
	}
}
