/*
 * Tests of FileChooser's imports. chooserWith writes named text files under Global.BACKUP_PATH on
 * external storage set to mounted, then starts FileChooser. importFile clicks the list row with a
 * given name. Results are read from the latest toast and from the lists that main_db shows
 * afterwards. Each file holds comma-separated chart rows, and rows that cannot be read or matched
 * count as not imported.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    /** Writes the backup files into Documents and starts FileChooser there. */
    static ListView chooserWith(String... nameAndText) throws Exception {
        // External storage must report mounted before files are written to it and before the
        // chooser lists them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File docs = new File(Environment.getExternalStorageDirectory(), Global.BACKUP_PATH);
        docs.mkdirs();
        // The arguments come in name and text pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at nameAndText[i + 1].
        for (int i = 0; i < nameAndText.length; i += 2) {
            Files.write(new File(docs, nameAndText[i]).toPath(), nameAndText[i + 1].getBytes("UTF-8"));
        }
        return Robolectric.buildActivity(FileChooser.class).setup().get().getListView();
    }

    static void importFile(ListView list, String name) {
        // Clicks every row with a matching name: a name that is absent does nothing, and a name
        // listed twice would be clicked twice.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Option) list.getAdapter().getItem(i)).getName().equals(name)) MainDbTest.click(list, i);
        }
    }

    @Test
    public void radixFileIsImportedOnceAndListedInTheChartDatabase() throws Exception {
        ListView list = chooserWith(Global.BACKUP_RADIX,
                "John Smith,15/06/2000 08:30:00,Bangkok-Thailand,100,31,0,13,45,0,420,100E31 13N45,20000615083000\n"
                + "Mary O'Brien,02/03/1998 21:15:00,London-United Kingdom,0,8,1,51,30,0,0,0W08 51N30,19980302211500\n");
        importFile(list, Global.BACKUP_RADIX);
        assertEquals("Radix imported 2 items\nnot import 0 items", ShadowToast.getTextOfLatestToast());
        // Importing the same file again imports nothing and counts both rows as not imported.
        importFile(list, Global.BACKUP_RADIX);
        assertEquals("Radix imported 0 items\nnot import 2 items", ShadowToast.getTextOfLatestToast());

        ListView charts = MainDbTest.openDb(MainActivityTest.typeRadix("15/06/2000", "08:30")).findViewById(R.id.lvUranianData);
        assertEquals(2, charts.getAdapter().getCount());
        // The apostrophe in the imported name is stored as a space.
        assertEquals("Mary O Brien", MainDbTest.line(charts, 0));
    }

    @Test
    public void horaFilesShiftTheYearAndTransitsNeedTheirRadix() throws Exception {
        // Shared tail of each row: place, coordinates, offset and label.
        String place = ",Bangkok-Thailand,100,31,0,13,45,0,420,100E31 13N45,0\n";
        // These rows use years 2543 and 2547, which come back as 2000 and 2004, 543 lower, in the
        // line2 checks.
        ListView list = chooserWith(Global.URANIAN_RADIX, "Somchai,15/06/2543 08:30" + place,
                Global.URANIAN_TRANSIT, "Somchai,15/06/2543 08:30,Transit 2547,01/01/2547 12:00" + place
                        + "Nobody,01/01/2540 00:00,Transit,01/01/2547 12:00" + place);
        importFile(list, Global.URANIAN_TRANSIT);
        // Before any radix is imported, both transit rows are refused.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Transit imported 0 item\nnot import 2 items"));
        importFile(list, Global.URANIAN_RADIX);
        importFile(list, Global.URANIAN_TRANSIT);
        // Once the radix exists, Somchai's transit imports, while Nobody's transit still has no
        // matching radix and is refused.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Transit imported 1 item\nnot import 1 items"));

        main_db db = MainDbTest.openDb(MainActivityTest.typeRadix("15/06/2000", "08:30"));
        ListView charts = db.findViewById(R.id.lvUranianData);
        MainDbTest.click(charts, 0);
        assertEquals("15/06/2000 08:30:00", ((java.util.Map<?, ?>) charts.getAdapter().getItem(0)).get("line2"));
        ListView transits = db.findViewById(R.id.lvTransitData);
        assertEquals("01/01/2004 12:00:00", ((java.util.Map<?, ?>) transits.getAdapter().getItem(0)).get("line2"));
    }

    @Test
    public void shortTextFileNamesDoNotHideTheBackupFile() throws Exception {
        String[] files = new String[42];
        for (int i = 0; i < 20; i++) {
            // Twenty one-letter names, a.txt to t.txt, fill slots 0 to 39, and the backup file
            // takes the 21st pair in slots 40 and 41.
            files[2 * i] = (char) ('a' + i) + ".txt";
            files[2 * i + 1] = "";
        }
        files[40] = Global.BACKUP_RADIX;
        files[41] = "";
        ListView list = chooserWith(files);
        // The backup file must still appear, as the last row, after the short names.
        assertEquals(Global.BACKUP_RADIX, ((Option) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getName());
    }

    @Test
    public void unreadableRowsCountAsNotImported() throws Exception {
        String place = ",Bangkok-Thailand,100,31,0,13,45,0,420,100E31 13N45,0\n";
        // The "no comma" line is counted as not imported while the rows around it import. In the
        // second file, Somchai's row has a date but no time and is refused.
        ListView list = chooserWith(Global.BACKUP_RADIX, "John Smith,15/06/2000 08:30:00" + place + "no comma\n" + "Mary,02/03/1998 21:15:00" + place,
                Global.URANIAN_RADIX, "Somchai,15/06/2543" + place + "Malee,15/06/2543 08:30" + place);
        importFile(list, Global.BACKUP_RADIX);
        assertEquals("Radix imported 2 items\nnot import 1 items", ShadowToast.getTextOfLatestToast());
        importFile(list, Global.URANIAN_RADIX);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Radix imported 1 items\nnot import 1 items"));
    }
}
