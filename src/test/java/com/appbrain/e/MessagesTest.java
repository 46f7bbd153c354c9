/*
 * Round-trips messages: write allocates message.G() bytes and hands them to message.a, and the
 * tests parse the result back. They check the encoded bytes, which fields count as present, how
 * merging combines two messages, that unknown fields are skipped at the top level and inside
 * embedded messages, and that cut-off input throws.
 */
package com.appbrain.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.appbrain.c.l;
import com.appbrain.c.o;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

public class MessagesTest {

	private static byte[] write(o message) throws IOException {
		byte[] data = new byte[message.G()];
		message.a(com.appbrain.c.e.a(data));
		return data;
	}

	private static v parseV(byte[] data) {
		return ((w) v.g().a(data)).a();
	}

	private static byte[] concat(byte[] first, byte[] second) {
		byte[] all = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	@Test
	public void aWrittenMessageParsesBackWithTheSameValuesAndPresence() throws IOException {
		byte[] data = write(t.i().a(p.q()).a(true).a(300).a());
		assertArrayEquals(new byte[] { 10, 0, 16, 1, 24, (byte) 0xAC, 2 }, data);
		t full = t.a(data);
		assertTrue(full.b() && full.d() && full.f());
		assertTrue(full.e());
		assertEquals(300, full.g());

		// Only the int is set, and to 0, yet the test expects it to count as present while the
		// other two do not.
		t onlyInt = t.a(write(t.i().a(0).a()));
		assertFalse(onlyInt.b() || onlyInt.d());
		assertTrue(onlyInt.f());
		assertEquals(0, onlyInt.g());

		// h writes no bytes, but the test still expects the embedded field to count as present
		// after parsing.
		v both = parseV(write(v.g().a(h.av()).a()));
		assertTrue(both.b());
		assertFalse(both.d());
	}

	@Test
	public void mergingKeepsTheFieldsSetInEither() {
		t merged = t.i().a(false).a(t.i().a(p.q()).a(7).a()).a();
		assertTrue(merged.b() && merged.d() && merged.f());
		assertFalse(merged.e());
		assertEquals(7, merged.g());
		// A field set in both takes the value merged in.
		assertTrue(t.i().a(false).a(t.i().a(true).a()).a().e());

		v other = ((w) v.g().a(new byte[] { 16, 1 })).a();
		// other comes from two parsed bytes and the builder holds an embedded h, so the merged
		// message is expected to pass all three checks.
		v mergedV = v.g().a(h.av()).a(other).a();
		assertTrue(mergedV.b() && mergedV.d() && mergedV.e());
	}

	@Test
	public void unknownFieldsAreSkipped() throws IOException {
		// Field 5 (varint) and field 6 (length-delimited) are unknown to t, to p and to v.
		byte[] unknown = { 40, 1, 50, 2, 'h', 'i' };
		// The middle bytes nest the same unknown fields inside the embedded message, so q's
		// skipping loop has to pass over them as well as the top level.
		t parsed = t.a(concat(concat(unknown, new byte[] { 10, 6, 40, 1, 50, 2, 'h', 'i' }), write(t.i().a(9).a())));
		assertTrue(parsed.b());
		assertEquals(9, parsed.g());

		v parsedV = parseV(concat(unknown, new byte[] { 16, 1 }));
		assertTrue(parsedV.d() && parsedV.e());
		assertFalse(parsedV.b());
	}

	@Test
	public void truncatedInputRaisesTheParseException() throws IOException {
		byte[] data = write(t.i().a(p.q()).a(300).a());
		// Dropping the last byte leaves the last field short.
		assertThrows(l.class, () -> t.a(Arrays.copyOf(data, data.length - 1)));
		// The embedded h claims five bytes that are not there.
		assertThrows(l.class, () -> parseV(new byte[] { 10, 5, 40 }));
	}
}
