/*
 * Builds a WAV file from six PCM bytes with WavBuilder, checks every field of the 44-byte header
 * at its fixed offset, and checks that the samples follow the header unchanged.
 */
package com.miletor.cloudsoundtherapy

import com.miletor.cloudsoundtherapy.framworks.WavBuilder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer
import java.nio.ByteOrder

class WavBuilderTest {
    /** The header BaseActivity.getWavBytes asks for: PCM, 44100 Hz, mono, 16-bit. */
    @Test fun headerFor44100HzMono16Bit() {
        val pcm = byteArrayOf(1, 2, 3, 4, 5, 6)
        val wav = WavBuilder().setAudioFormat(1).setSampleRate(44100).setBitsPerSample(16)
            .setNumChannels(1).setSubChunk1Size(16).build(pcm)
        // RIFF stores its number fields little-endian, so the reads must use that byte order.
        val header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
        fun tag(at: Int) = String(wav, at, 4, Charsets.US_ASCII)
        // The header takes 44 bytes, so six sample bytes give a 50-byte file.
        assertEquals(44 + pcm.size, wav.size)
        assertEquals("RIFF", tag(0))
        // This size counts everything after the first 8 bytes: 50 - 8 = 42, which is 36 + 6.
        assertEquals(36 + pcm.size, header.getInt(4))
        assertEquals("WAVE", tag(8))
        assertEquals("fmt ", tag(12))
        assertEquals(16, header.getInt(16))
        assertEquals(1, header.getShort(20).toInt()) // PCM
        assertEquals(1, header.getShort(22).toInt()) // mono
        assertEquals(44100, header.getInt(24))
        // 44100 samples a second, times 1 channel, times 2 bytes a sample, gives 88200.
        assertEquals(88200, header.getInt(28)) // byte rate
        // Each frame holds 1 channel of 16 bits, so 16 / 8 = 2 bytes.
        assertEquals(2, header.getShort(32).toInt()) // block align
        assertEquals(16, header.getShort(34).toInt())
        assertEquals("data", tag(36))
        assertEquals(pcm.size, header.getInt(40))
        assertArrayEquals(pcm, wav.copyOfRange(44, wav.size))
    }
}
