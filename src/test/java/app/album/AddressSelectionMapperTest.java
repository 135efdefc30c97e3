/*
 * Tests that AddressSelectionMapper turns addresses into order selection rows, one per address in
 * input order. Each row joins the two address lines the way its country writes them. A row is
 * checked only when its id is in the selected list.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.sylavo.tfam.api.structure.Address;

import java.util.Arrays;
import java.util.List;

import order.OrderSelectAddressesItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Order address selection: each row is formatted by its own country and checked by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressSelectionMapperTest {

    /**
     * Builds an Address in which only id, name, country, type and the two address lines vary, and
     * every other field is fixed. OrderSummaryRulesTest uses it too.
     */
    static Address address(int id, String name, String country, int type, String address1, String address2) {
        return new Address(id, 1, 1, name, country, 13, "1000001", type, "", 0, 0, address1, address2);
    }

    @Test
    public void rowsFollowCountryFormatAndSelectedIds() {
        // The selected ids include 42, which matches no address and is ignored.
        List<OrderSelectAddressesItem> rows = new AddressSelectionMapper(RuntimeEnvironment.getApplication())
                .mapAddresses(Arrays.asList(
                        address(5, "Grandma", "JP", 1, "Chiyoda 1-1", "Room 2"),
                        address(7, "Uncle", "US", 99, "1 Main St", "Springfield"),
                        address(9, "Aunt", "JP", 99, "Kita 2-3", "")),
                        Arrays.asList(7, 42));

        assertEquals(3, rows.size());
        // JP joins the lines with nothing between them, while US puts a comma and a space between
        // them. For JP, an empty second line leaves just the first line.
        assertEquals("Chiyoda 1-1Room 2", rows.get(0).getAddress());
        assertEquals("1 Main St, Springfield", rows.get(1).getAddress());
        assertEquals("Kita 2-3", rows.get(2).getAddress());
        assertFalse(rows.get(0).getChecked());
        assertTrue(rows.get(1).getChecked());
        assertFalse(rows.get(2).getChecked());
        assertEquals(7, rows.get(1).getId());
    }
}
