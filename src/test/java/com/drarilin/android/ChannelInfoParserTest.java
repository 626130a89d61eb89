/*
 * Feeds query_chan_info replies to ChannelInfoParser through a file URI and checks the fields it
 * fills, then checks that an unreachable address gives null.
 */
package com.drarilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvelor.model.ForceTVChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The engine's query_chan_info reply, as the p2p player reads it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoParserTest {

    /**
     * Writes the reply to a temporary UTF-8 file and passes its file: URI, so the parser loads it
     * as it would a URL.
     */
    private ForceTVChannelInfo parse(String xml) throws Exception {
        File file = File.createTempFile("chan", ".xml");
        Files.write(file.toPath(), xml.getBytes("UTF-8"));
        return new ChannelInfoParser().parseChannelInfo(file.toURI().toString());
    }

    @Test
    public void readsResultAndChannelFromTheFirstTwoElements() throws Exception {
        ForceTVChannelInfo info = parse("<forcetv><ret ret=\"0\" reason=\"ok\" op_clock_used=\"3\"/>"
                + "<channel id=\"7\" vod=\"0\" byterate=\"500\"/></forcetv>");
        assertEquals("0", info.getRet());
        assertEquals("7", info.getId());
        assertEquals("500", info.getByterate());
        // The channel element has no filesize attribute, so that field stays null.
        assertNull(info.getFilesize());
    }

    @Test
    public void unreachableEngineGivesNull() {
        // Nothing is expected to answer on port 1 of the loopback address; the parser returns null
        // rather than throwing.
        assertNull(new ChannelInfoParser().parseChannelInfo("http://127.0.0.1:1/cmd.xml"));
    }
}
