/*
 * Checks that the raw CSV parser rebuilds records whose quoted fragment spans two physical lines,
 * and that segment and API extraction then work on those records.
 */
package dalvaria;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import DS.MatchDS;

public class ParseInfoTest {

	@Test
	public void recordsWithAQuotedFragmentOverSeveralLinesAreParsed() throws Exception {
		File csv = File.createTempFile("tutorial_", ".csv");
		// Four data lines make two records: each quoted fragment opens on one line and closes on
		// the next, with a comma inside the quotes.
		Files.write(csv.toPath(), Arrays.asList("id,title,subtitle,fragment,APIshort,APIlong,APItype,label",
				",Draw,Canvas,\"Draw with a Canvas, then a Paint.", "canvas.drawRect(r, p);\",drawRect(Rect),android.graphics.Canvas.drawRect(Rect),method,1",
				",Draw,Canvas,\"Draw with a Canvas, then a Paint.", "canvas.drawRect(r, p);\",Paint,android.graphics.Paint,class,0"));
		Vector<MatchDS> all = ParseInfo.ParseRawData(csv.getPath());
		assertEquals(2, all.size());
		// The two halves of the fragment are expected joined by one space, and the quoted comma
		// stays part of the content.
		assertEquals("Draw with a Canvas, then a Paint. canvas.drawRect(r, p);", all.get(0).getContent());
		assertEquals("drawRect", all.get(0).getAPIshort());
		assertEquals("1", all.get(0).getLabel());
		assertEquals("0", all.get(1).getLabel());
		// Both records share one fragment, so segment extraction returns it once, while API
		// extraction keeps one APIlong per record with its argument list dropped.
		assertEquals(Arrays.asList("Draw with a Canvas, then a Paint. canvas.drawRect(r, p);"), ParseInfo.ExtractAllSegment(all));
		assertEquals(Arrays.asList("android.graphics.Canvas.drawRect", "android.graphics.Paint"), ParseInfo.ExtractAllAPI(all));
	}
}
