/*
 * Tests the request class Qja3o2vx62 against the local stream server. A POST for a served path
 * must return the server's answer, and one for an unserved path must return null and keep the
 * server's text as the error message.
 */
package com.qiniu.droid.rtplayer.Qja3o2vx62;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import streamserver.StreamServerRule;

@RunWith(RobolectricTestRunner.class)
public class Qja3o2vx62Test {
    @ClassRule
    public static final StreamServerRule SERVER = new StreamServerRule();

    @Test
    public void gzipPostBodyArrivesWhole() {
        Qja3o2vx62 request = new Qja3o2vx62("POST", SERVER.url("http", "/live/cam1"), "v=0\r\nm=video 9 RTP 96\r\na=recvonly\r\n");
        request.setContentType("application/sdp");
        // The answer swaps recvonly for sendonly and adds an imageattr of 320x240, the size the
        // rule gives /live/cam1.
        assertEquals("v=0\r\nm=video 9 RTP 96\r\na=imageattr:* send [x=320,y=240]\r\na=sendonly\r\n", request.send(true));
    }

    @Test
    public void notFoundGivesNullAndTheServersText() {
        Qja3o2vx62 request = new Qja3o2vx62("POST", SERVER.url("http", "/live/none"), "v=0\r\n");
        assertNull(request.send(false));
        assertEquals("no stream at /live/none", request.getErrorMessage());
    }
}
