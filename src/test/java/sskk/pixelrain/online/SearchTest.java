/*
 * Checks the search dialog on a copy of the server data extended with more levels. data()
 * overrides the session's source: it copies the data directory into a temporary folder, clones
 * level 1's XML as levels 7 to 26, and appends their properties, all with author dave, to
 * levels.properties. The server started in OnlineSession's @Before then serves the copy. The
 * @Before here opens the online screen, opens search and types "dave". One test searches with the
 * default options, the other after toggling the author check box.
 */
package sskk.pixelrain.online;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sskk.pixelrain.framework.R;

/**
 * The search dialog (search button 712,226), on the stand-in's data plus twenty levels by dave,
 * "Puzzle 7" to "Puzzle 26": the keyword dave finds those and Morning Breeze, 21 levels, newest
 * first, twenty a page.
 */
public class SearchTest extends OnlineSession {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Override
	protected File data() throws Exception {
		File data = folder.newFolder();
		for (File f : new File("stubs/server/data").listFiles())
			copy(f, new File(data, f.getName()));
		// Starts with a newline so the first appended entry begins on its own line.
		StringBuilder more = new StringBuilder("\n");
		for (int id = 7; id <= 26; id++) {
			Files.copy(new File(data, "levels/1.xml").toPath(), new File(data, "levels/" + id + ".xml").toPath());
			// Each level's entries are keyed by its id, e.g. "7.title=Puzzle 7", "7.author=dave"
			// and "7.date=2013-01-01".
			more.append(id + ".title=Puzzle " + id + "\n" + id + ".author=dave\n" + id + ".description=More rain\n" + id
					+ ".difficulty=3\n" + id + ".date=2013-01-01\n");
		}
		Files.write(new File(data, "levels.properties").toPath(), more.toString().getBytes("UTF-8"), StandardOpenOption.APPEND);
		return data;
	}

	private static void copy(File from, File to) throws Exception {
		// Copying a directory with Files.copy creates it empty, so its children are copied by the
		// recursion below.
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (from.isDirectory())
			for (File f : from.listFiles())
				copy(f, new File(to, f.getName()));
	}

	@Before
	public void openSearch() {
		phone.tap(538, 254);
		phone.tap(712, 226);
		phone.type("keyword_input", "dave");
	}

	@Test
	public void keywordListsMatchingLevelsPageByPageAndATappedRowPlays() {
		phone.click("button_search");
		assertThat(phone.screen(), containsString("row 0: Puzzle 26 | 2013-01-01 by dave"));
		// the first row of the second page
		phone.row(20);
		// At twenty rows a page, row 20 is the 21st match; newest first, that is Morning Breeze.
		String screen = phone.screen();
		assertThat(screen, containsString("level: online \"Morning Breeze\""));
		assertThat(screen, containsString("toast: A calm puzzle for beginners"));
		// reopened, the dialog shows the same list
		phone.back();
		phone.back();
		phone.tap(712, 226);
		// 21 rows are the twenty Puzzle levels plus Morning Breeze, so the kept list holds both
		// pages.
		assertThat(phone.screen(), containsString("list of 21 rows\n"));
	}

	@Test
	public void optionsNarrowTheSearch() {
		phone.click("button_option");
		phone.click("check_search_author");
		phone.click("button_ok");
		phone.click("button_search");
		assertThat(phone.screen(), containsString("list of 0 rows\n  text: " + text(R.string.searchdialog_noresult)));
	}
}
