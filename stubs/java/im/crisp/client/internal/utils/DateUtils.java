// Stand-in for Crisp's chat SDK internals (not served by a registry): date helpers.
package im.crisp.client.internal.utils;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance(), c2 = Calendar.getInstance();
        c1.setTime(date1);
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
