/*
 * Drives a native streaming service loaded from the forcetv library, sending it HTTP commands on a
 * local port. startPpshell scans /proc/net/tcp and starts the native side only when no matching
 * active socket is found. switchChannel stops every channel, asks the service to switch, and
 * returns the local URL the stream is served at. queryChannelInfo reads one channel's status
 * through ChannelInfoParser.
 */
package com.drarilin.android;

import android.text.TextUtils;
import android.util.Log;

import app.util.DebugLog;
import app.util.MacAddressUtil;
import app.util.Md5Util;

import com.lanvelor.model.ForceTVChannelInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;

public class ForceTV {
	/**
	 * Shared by every instance and by the static stopAllChannels; every command URL and the
	 * returned stream URL are built from it.
	 */
	public static  int port = 9906;
	DebugLog logger = DebugLog.getInstance();
	private String ppshellArgs = "";
    private byte[] argBuffer;
    private ChannelInfoParser channelParser;
    public native int start(int port,int buffsize);
    public native int startWithLog(int port,int buffsize,byte[] arg);
    public native int stop();
    static
    {
        System.loadLibrary("forcetv");
    }

    public ForceTV()
    {
		// One byte longer than the argument string, so the extra byte stays zero after
		// startPpshell copies the string in.
		argBuffer = new byte[ppshellArgs.length() + 1];
		channelParser = new ChannelInfoParser();
    }
    // Looks in the kernel's TCP table for an active socket on port 9906 (hex 26B2).
    private boolean isPpshellRunning()
    {
    	boolean running = false;
    	try{
    		File fd = new File("/proc/net/tcp");
			InputStreamReader ist = new InputStreamReader(new FileInputStream(fd), "UTF-8");
			BufferedReader br = new BufferedReader(ist);
			String tmp = "";
			while(tmp != null)
			{
				tmp = br.readLine();
				if(!TextUtils.isEmpty(tmp))
				{
					String[] arr = tmp.split(" ");
					if(tmp==null)
					{
						continue;
					}
					if(tmp.contains(":26B2"))
					{
						// Lines of 81 characters or fewer are skipped; otherwise the characters at
						// offsets 75 to 80, with spaces removed, must differ from "0" to count as
						// running.
						if(tmp.length() > 81)
						{
							String st = tmp.substring(75, 81).replace(" ", "");
							if(!st.equals("0"))
							{
								running=true;
								break;
							}
						}
					}
				}
			}
    	}catch (Exception e) {
			e.printStackTrace();
		} 
		return running;
    }
	public static void stopAllChannels()
	{
		InputSource xml;
		try{
			String url = "http://127.0.0.1:" + port + "/cmd.xml?cmd=stop_all_chan";
			xml = new InputSource(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
			xml.getByteStream();
		}catch(IOException e)
		{
			e.printStackTrace();
		} 
	}
	public ForceTVChannelInfo queryChannelInfo(String channelid)
	{
		String url = "http://127.0.0.1:" + port + "/cmd.xml?cmd=query_chan_info&id=" + channelid;
		return channelParser.parseChannelInfo(url);
	}
	public String switchChannel(String server, String channelId)
	{
		// An id that is blank after trimming sends nothing and returns an empty string; a null id
		// throws before any command is sent.
		if (TextUtils.isEmpty(channelId.trim()))
		{
			return "";
		}
		stopAllChannels();
		String url = "http://127.0.0.1:" + port + "/cmd.xml?cmd=" + "switch_chan" + 
				    "&id=" + channelId + "&server=" + server + 
					"&userid=" + "$user=$mac=" + MacAddressUtil.getEthernetMacAddress()
				    + "$key=" + Md5Util.md5(MacAddressUtil.getMacAddress()) + 
					"&ratekbps=20971520";
		sendCommand(url);
		return "http://127.0.0.1:" + port + "/" + channelId;
	}
	public void startPpshell()
	{
		boolean isopen  = isPpshellRunning();
        System.arraycopy(ppshellArgs.getBytes(), 0, argBuffer, 0, ppshellArgs.length());
		if(!isopen){
			logger.info("ppshell is close -- ");
			// The buffer size is 90 MiB, that is 94371840 bytes; the returned code is only logged.
			int ret = startWithLog(port, 90*1024*1024, argBuffer);
			Log.d("jni", String.valueOf(ret));
		}else{
			logger.info("ppshell is open -- ");
		}

	}
	public void sendCommand(String url)
	{
		InputSource xml;
		try {
			// The request is sent when the connection is opened; the reply is not read, and any
			// failure is only printed.
			xml = new InputSource(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
			xml.getByteStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
