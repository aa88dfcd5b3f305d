package receiver;

import java.time.format.DateTimeFormatter;

/**
 * Date formats of the test report: the PDF's file name in Documents/npc_pdf is the date in
 * fileNameFormat followed directly by the file ending, e.g. "24052025_1432_Truck.pdf".
 */
public final class DateFormats {

    public static DateTimeFormatter fileNameFormat() {
        return DateTimeFormatter.ofPattern("ddMMyyyy_HHmm_");
    }

    public static DateTimeFormatter footerDateFormat() {
        return DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    }
}
