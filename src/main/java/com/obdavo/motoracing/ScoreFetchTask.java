/*
 * Downloads a text resource off the UI thread and stores the part before the first '#' in
 * GameSounds.packageName. It always returns null, so onFetchResult always receives null, and every
 * failure is only logged.
 */
package com.obdavo.motoracing;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ScoreFetchTask extends AsyncTask
{
	//Execute in background and fetch result
	protected String fetchSettings(String... input)
	{
		try {
			URL url = new URL(input[0]);
			URLConnection connection = url.openConnection();
			connection.connect();
			try (InputStream inputStream = new BufferedInputStream(connection.getInputStream(),8192))
			{
				byte[] inBuff = new byte[1024];
				int nRead=0;
				String byteString = "";
				// Each byte becomes one char with no charset decoding, so the text must be
				// single-byte.
				while ((nRead=inputStream.read(inBuff)) != -1) 
				{
					for(int i=0;i<nRead;i++)
						byteString += (char)inBuff[i];
				} 
				// The guard matters: an all-'#' body such as "###" splits to an empty array,
				// leaving packageName unchanged, while "#x" sets it to the empty first part.
				String[] parts = byteString.split("#");
				if(parts.length>0)
					GameSounds.packageName = parts[0];
				System.out.println("####################################################");
				System.out.println(GameSounds.packageName);
				System.out.println(byteString);
			}
		} catch (Exception e) 
		{
			Log.e("Error: ", e.toString());
		}
		return null;
	}
	
	//Executed with string returned from bg fetch method
	protected void onFetchResult(String result)
	{
		
	}
	//Executed with progress values, currently not in use
	protected void onFetchProgress(String... progress)
	{
		
  	}
	
	@Override
	protected Object doInBackground(Object[] params) 
	{
		// Works because execute is called with a String[] that arrives here unchanged as params;
		// other element types would throw ClassCastException.
		return fetchSettings((String[])params);
	}
	
	//Call fetched values back
	@Override
	protected void onPostExecute(Object result) 
	{
		onFetchResult((String) result);
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) 
	{
		onFetchProgress((String[]) values);
	}
}
