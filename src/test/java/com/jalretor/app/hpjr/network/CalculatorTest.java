package com.jalretor.app.hpjr.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules of the invest jobs' figures: expected return, coupon and borrowing interest, amounts. */
public class CalculatorTest
{
    @Test
    public void expectedReturn_simpleInterestRoundedToTheCent()
    {
        assertEquals(2800.0, InterestCalculator.calculate("14", "24", "10000"), 0);
        assertEquals(550.0, InterestCalculator.calculate(2.75, "24", "10000"), 0);
        assertEquals(68.75, InterestCalculator.calculate(2.75, "3", "10000"), 0);
        assertEquals(6.38, InterestCalculator.calculate("8.5", "9", "100"), 0);
        // a product not loaded yet, or an amount not typed yet
        assertEquals(0.0, InterestCalculator.calculate(null, null, "10000"), 0);
        assertEquals(0.0, InterestCalculator.calculate("14", "24", ""), 0);
    }

    @Test
    public void couponInterest_theCouponRateOnTheAmountOverTheTerm()
    {
        // rate coupons come as "1%" and the confirm screen passes them on without the sign
        assertEquals(50.0, InterestCalculator.calculate("1%".replace("%", ""), "12", "5000"), 0);
        assertEquals(0.13, InterestCalculator.calculate("0.5", "3", "100"), 0);
    }

    @Test
    public void borrowingInterest_equalMonthlyInstalments()
    {
        assertEquals(661.85, InterestCalculator.calculateRevenue("12", "12", "10000"), 0);
        assertEquals(66.19, InterestCalculator.calculateRevenue("12", "12", "1000"), 0);
        // a single instalment pays simple interest
        assertEquals(10.0, InterestCalculator.calculateRevenue("12", "1", "1000"), 0);
        assertEquals(20.84, InterestCalculator.calculateRevenue("11", "8", "500"), 0);
        assertEquals(0.0, InterestCalculator.calculateRevenue("12", "12", ""), 0);
        assertEquals(0.0, InterestCalculator.calculateRevenue(null, "12", "1000"), 0);
    }

    @Test
    public void amounts_exactInDecimal()
    {
        assertEquals(0.3, AmountUtils.add(0.1, 0.2), 0);
        assertEquals(700.0, AmountUtils.add(650.0, 50.0), 0);
        assertEquals(0.01, AmountUtils.subtract(1000, 999.99), 0);
        assertEquals(-4000.0, AmountUtils.subtract(1000, 5000), 0);
        assertEquals(1.01, AmountUtils.round(1.005, 2), 0);
        assertEquals(2.0, AmountUtils.round(1.5, 0), 0);
    }
}
