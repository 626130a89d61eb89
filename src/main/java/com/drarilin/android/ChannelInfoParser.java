/*
 * Fetches an XML channel-status reply from a URL and copies its attributes into a
 * ForceTVChannelInfo. One DocumentBuilderFactory is made per parser and reused, while each
 * parseChannelInfo call builds a fresh DocumentBuilder, reads the URL as UTF-8 and walks the
 * root's children by position. The first child supplies the status attributes and the second the
 * channel attributes. The status code is also kept in retCode, and channelSummary is rebuilt, for
 * the latest call.
 */
package com.drarilin.android;

import android.util.Log;

import com.lanvelor.model.ForceTVChannelInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChannelInfoParser {

	private String logTag = "DOMParsel";
	private DocumentBuilderFactory factory ;
	/**
	 * Holds the ret attribute from the most recent reply whose first child was an element; it is
	 * not reset between calls, so a failed call leaves the previous value.
	 */
	String retCode = null;
	private String channelSummary = null;
    public ChannelInfoParser()
    {
        factory = DocumentBuilderFactory.newInstance();
        retCode = null;
    }

    /**
     * Returns null when opening, reading or parsing the URL fails, because info is only created
     * after a successful parse; otherwise returns an object holding whatever attributes were
     * found.
     */
    public ForceTVChannelInfo parseChannelInfo(String url)
    {
    	ForceTVChannelInfo info = null;
        try{
            DocumentBuilder builder = factory.newDocumentBuilder();
            Log.v(logTag,"xml url is : " + url);
            InputSource source = new InputSource(new InputStreamReader(new URL(url).openStream(),"UTF-8"));

            Document doc = builder.parse(source);
            Element root = doc.getDocumentElement();
            // Child nodes include text nodes such as whitespace, so positions 0 and 1 below only
            // match when the reply's first two children are elements with no text before or
            // between them.
            NodeList list = root.getChildNodes();

            if(list!=null)
            {
	            info = new ForceTVChannelInfo();
            	for(int i=0;i<list.getLength();i++)
	            {
	                Node node = list.item(i);

	                if(node.getNodeType() == Node.ELEMENT_NODE)
	                {
	                    // ret, reason and op_clock_used must all be present; a missing one makes
	                    // getNamedItem return null, and the resulting NullPointerException is not
	                    // caught by this method.
	                    if(i == 0)
	                    {
	                        retCode = node.getAttributes().getNamedItem("ret").getNodeValue();
	                        String reason = node.getAttributes().getNamedItem("reason").getNodeValue();
	                        String op_clock_used = node.getAttributes().getNamedItem("op_clock_used").getNodeValue();
	                        info.setRet(retCode);
	                        info.setReason(reason);
	                        info.setOp_clock_used(op_clock_used);
	                    }
	                    else if(i == 1)
	                    {
	                        String id = node.getAttributes().getNamedItem("id").getNodeValue();
	                        info.setId(id);
	                        // channelSummary is the id followed by the optional attributes, e.g.
	                        // "7 , vod =0/500/300/1024".
	                        channelSummary = id;
	                        // vod, byterate, download_flowkbps and filesize are optional; each one
	                        // present is stored and appended to channelSummary in that order, so a
	                        // missing one simply shortens the summary.
	                        if(node.getAttributes().getNamedItem("vod")!=null)
	                        {
	                            String vod = node.getAttributes().getNamedItem("vod").getNodeValue();
	                            info.setVod(vod);
	                            channelSummary += " , vod =" + vod;
	                            if(vod.equalsIgnoreCase("0"))
	                            {

	                            }
	                        }
	                        if(node.getAttributes().getNamedItem("byterate")!=null)
	                        {
	                            String byterate = node.getAttributes().getNamedItem("byterate").getNodeValue();
	                            info.setByterate(byterate);
	                            channelSummary += "/" + byterate;
	                        }
	                        if((node.getAttributes().getNamedItem("download_flowkbps"))!=null)
	                        {
	                        	String download_flowkbps = node.getAttributes().getNamedItem("download_flowkbps").getNodeValue();
	                        	info.setDownload_flowkbps(download_flowkbps);
	                        	channelSummary += "/" + download_flowkbps;
	                        }

	                        if((node.getAttributes().getNamedItem("filesize"))!=null)
	                        {
	                        	String filesize = node.getAttributes().getNamedItem("filesize").getNodeValue();
	                        	info.setFilesize(filesize);
	                        	channelSummary += "/" + filesize;
	                        }


	                    }
	                }
	            }
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
		return info;
    }
}
