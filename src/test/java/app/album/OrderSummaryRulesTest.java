/*
 * Tests OrderSummaryBuilder's address and payment rows and PrintOrderUsecase's charge lines under
 * Robolectric. The Robolectric application resolves the string resources that the expected texts
 * are built from. In the builder's lists the row under test is at index 1, and a case with no data
 * becomes an OrderConfirmNoInformationItem of the matching type.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Addresses;
import com.sylavo.tfam.api.structure.PackagesEstimateV4;
import com.sylavo.tfam.api.structure.PaymentCustomer;
import com.sylavo.tfam.api.structure.PaymentInfo;
import com.sylavo.tfam.order.OrderConfirmNoInformationItem;
import com.sylavo.tfam.usecase.PrintOrderUsecase;

import java.util.Arrays;
import java.util.List;

import order.OrderConfirmAddressItem;
import order.OrderItem;
import order.OrderPaymentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The order summary's rows and the print order's charge lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderSummaryRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final OrderSummaryBuilder builder = new OrderSummaryBuilder(app);

    /** The default destination is the main address (type 1) of lowest id, else the other addresses' (99), else none. */
    @Test
    public void defaultDestinationPrefersTheMainAddressOfLowestId() {
        // The main addresses (type 1) have ids 8 and 4, and the other address (99) has id 3. The
        // lowest id overall, 3, loses because main addresses come first.
        List<OrderItem> rows = builder.buildDefaultAddressItems(new Addresses(Arrays.asList(
                AddressSelectionMapperTest.address(3, "Uncle", "US", 99, "1 Main St", "Springfield"),
                AddressSelectionMapperTest.address(8, "Home", "JP", 1, "Kita 2-3", ""),
                AddressSelectionMapperTest.address(4, "Grandma", "JP", 1, "Chiyoda 1-1", "Room 2"))));
        // Among the main addresses, id 4 beats id 8.
        assertEquals(4, ((OrderConfirmAddressItem) rows.get(1)).getAddressId());

        // With no main address, the lower id among the others is chosen, 3 over 9. Id 9 is listed
        // first to show that input order does not decide.
        rows = builder.buildDefaultAddressItems(new Addresses(Arrays.asList(
                AddressSelectionMapperTest.address(9, "Aunt", "US", 99, "2 Oak St", "Portland"),
                AddressSelectionMapperTest.address(3, "Uncle", "US", 99, "1 Main St", "Springfield"))));
        // The chosen US address is shown joined with a comma, as in the selection rows.
        assertEquals("1 Main St, Springfield", ((OrderConfirmAddressItem) rows.get(1)).getDisplayAddress());

        // An empty address list gives a no-address row where the destination would be.
        rows = builder.buildDefaultAddressItems(new Addresses(Arrays.asList()));
        assertEquals(OrderConfirmNoInformationItem.NoInformationType.NO_ADDRESS, ((OrderConfirmNoInformationItem) rows.get(1)).getType());
    }

    /** A failed card payment is marked and worded as such; its expiry shows the year's last two digits; an unknown type shows no payment. */
    @Test
    public void paymentRowShowsTheCardAndItsFailure() {
        // The 2027 and the 3 give the expiry 3/27: the month as it is, and the year cut to its
        // last two digits.
        PaymentCustomer card = new PaymentCustomer("c1", null, "ANN LEE", "4242", 2027, 3);
        // The two numbers given with this card produce a failed payment row.
        OrderPaymentItem failed = (OrderPaymentItem) builder.buildPaymentItems(new PaymentInfo(card, 1, 2)).get(1);
        assertEquals("Payment failed: Card ending in 4242", failed.getPaymentMethod());
        assertEquals("Expires 3/27", failed.getExpired());
        assertEquals(true, failed.isError());

        // With no card and a type the builder does not recognise, the row becomes a no-payment
        // notice instead of a card row.
        OrderItem unknown = builder.buildPaymentItems(new PaymentInfo(null, 7, 1)).get(1);
        assertEquals(OrderConfirmNoInformationItem.NoInformationType.NO_PAYMENT, ((OrderConfirmNoInformationItem) unknown).getType());
    }

    /** The print order shows next month's charge only when it differs from today's, each with its coupon. */
    @Test
    public void nextMonthChargeShowsOnlyWhenItDiffers() {
        PrintOrderUsecase usecase = new PrintOrderUsecase(app);
        // Today's charge and next month's charge are both 1100, so there is no next-month line.
        PrintOrderUsecase.ChargeData same = usecase.buildChargeData(estimate(1100, 1100, 0));
        assertNull(same.getNextMonth());

        // Today's charge is 0 with a 500 coupon, and next month's is 2200. The this-month text is
        // the today string followed by the coupon string, and amounts are shown in yen with a
        // thousands separator, so 2200 shows as ¥2,200.
        PrintOrderUsecase.ChargeData differs = usecase.buildChargeData(estimate(0, 2200, 500));
        assertEquals(app.getString(R.string.charge_today, "¥0") + app.getString(R.string.coupon_applied, "¥500"), differs.getThisMonth());
        assertEquals(app.getString(R.string.charge_next_month, "¥2,200"), differs.getNextMonth());
    }

    /**
     * Builds a JPY estimate whose first entry is today's charge, carrying the coupon, and whose
     * second entry is next month's charge. Each entry gets the same value for both of its first
     * two amounts.
     */
    private static PackagesEstimateV4 estimate(double today, double nextMonth, double coupon) {
        return new PackagesEstimateV4("JPY", "en", "JP", 0, Arrays.asList(
                new PackagesEstimateV4.Estimate(today, today, coupon, Arrays.asList()),
                new PackagesEstimateV4.Estimate(nextMonth, nextMonth, 0, Arrays.asList())));
    }
}
