/*
 * Holds one commodity futures quote for display: contract details filled from a type key, market
 * figures set by callers, and Android parceling so the object can pass between components. A
 * caller usually builds an empty quote, calls configureFor with a commodity type key to fill the
 * name, icon, unit, symbol and contract facts, then calls setExchangeFromSymbol and the price,
 * change, day range and timestamp setters. writeToParcel and the parcel constructor must keep one
 * field order, and every field except the icon crosses the parcel. The nested QuoteFormatter turns
 * a timestamp and a change pair into display text and a color for a TextView.
 */
package commodity;

import util.NumberFormatter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.norvelio.commodities.R;
import com.norvelio.commodities.core.App;

import model.CommodityType;

import java.util.Calendar;

/**
 * One mutable value object per quoted contract. It has no equals or hashCode of its own, so two
 * quotes compare by identity.
 */
public class Quote implements Parcelable {

    /**
     * Display name, read from a localized string resource in configureFor, or "-" for an unknown
     * type.
     */
    private String name;
    /**
     * No setter or getter here; only the parcel constructor assigns it, so on a quote built with
     * the no-arg constructor it stays null.
     */
    private String description;
    /**
     * Quote symbol shaped as base symbol, "*.", then an exchange suffix, for example "CL*.NYM";
     * setExchangeFromSymbol keys off that suffix.
     */
    private String symbol;
    /**
     * Exchange label; configureFor never sets it, so it is null until setExchangeFromSymbol runs
     * or a parcel supplies it.
     */
    private String exchange;

    /**
     * Absolute change in price units; its sign alone picks the color in QuoteFormatter.showChange.
     */
    private double change;
    /**
     * Percentage change, shown by showChange with a "%" appended, so it is kept in percent and not
     * as a fraction.
     */
    private double changePercent;

    /**
     * Comma-separated letter codes of the contract's delivery months, e.g. "H,K,N,U,Z" for five
     * months.
     */
    private String deliveryMonths;
    private String contractSize;
    private String tickValue;
    /**
     * Two search phrases joined by an asterisk, e.g. "gold prices*gold futures"; empty for an
     * unknown type.
     */
    private String searchKeywords;
    private String unit;

    /**
     * Loaded from resources in configureFor and never written to the parcel, so a quote rebuilt
     * from a parcel has a null icon until configureFor is called on it again.
     */
    private Drawable icon;

    /**
     * Commodity type key this quote was configured with, taken from the matched CommodityType
     * constant; "EMPTY" marks an unrecognized type.
     */
    private String typeKey;

    /**
     * Day range values have setters but no getters in this class; they cross the parcel as
     * doubles.
     */
    private double dayHigh;
    private double dayLow;

    private double price;

    /**
     * Only the parcel constructor assigns it; no setter exists here.
     */
    private String note;

    /**
     * Set by setTimestamp and passed around unchanged; QuoteFormatter.formatRelativeTime treats
     * such a value as epoch milliseconds.
     */
    private long timestamp;
    /**
     * Like volume and open interest, only the parcel constructor assigns it; it defaults to 0
     * otherwise.
     */
    private int sortOrder;
    /**
     * Symbol root without month or exchange, e.g. "CL" for the "CL*.NYM" quote.
     */
    private String baseSymbol;
    private String contractMonth;
    private double volume;
    private double openInterest;

    /**
     * Leaves every field at its default (null strings and icon, zero numbers), so configureFor and
     * the setters must run before the quote is shown.
     */
    public Quote() {
    }

    public double getChange() {
        return change;
    }

    public double getChangePercent() {
        return changePercent;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getSearchKeywords() {
        return searchKeywords;
    }

    public double getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getContractMonth() {
        return contractMonth;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setChangePercent(double changePercent) {
        this.changePercent = changePercent;
    }

    public void setDayLow(double dayLow) {
        this.dayLow = dayLow;
    }

    public void setDayHigh(double dayHigh) {
        this.dayHigh = dayHigh;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Fills the contract details for one commodity type key by testing the known keys in order;
     * the first match wins. A null type throws a NullPointerException at the first equals. Every
     * branch except palladium needs an exact key match; palladium matches any type that starts
     * with its key, so a suffixed palladium key still lands there as long as no earlier branch
     * matched. Price, change, timestamp and exchange are left untouched, so the caller sets them
     * separately. Resources come from the App singleton, which must exist before this runs, and
     * names follow the current locale.
     */
    public void configureFor(String type) {
        // Energy branches: crude oil, natural gas, heating oil and gasoline all share the same
        // twelve-letter delivery month list.
        if (type.equals(CommodityType.WTI.getKey())) {
            unit = "USD/bbl";
            // The same oil drawable also serves as the fallback icon in the final else branch.
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_energy_oil_wti);
            name = App.getInstance().getResources().getString(R.string.quote_name_wti);
            symbol = "CL*.NYM";
            baseSymbol = "CL";
            deliveryMonths = "F,G,H,J,K,M,N,Q,U,V,X,Z";
            contractSize = "1000 U.S. barrels (42,000 gallons)";
            tickValue = "1 cent per barrel ($10.00 per contract)";
            searchKeywords = "crude oil price*WTI futures";
            typeKey = CommodityType.WTI.getKey();

        } else if (type.equals(CommodityType.BRENT.getKey())) {
            unit = "USD/bbl";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_energy_oil_brent);
            name = App.getInstance().getResources().getString(R.string.quote_name_brent);
            symbol = "BZ*.NYM";
            baseSymbol = "BZ";
            deliveryMonths = "F,G,H,J,K,M,N,Q,U,V,X,Z";
            contractSize = "1000 U.S. barrels (42,000 gallons)";
            tickValue = "1 cent per barrel ($10.00 per contract)";
            searchKeywords = "crude oil price*Brent futures";
            typeKey = CommodityType.BRENT.getKey();

        } else if (type.equals(CommodityType.GAS.getKey())) {
            unit = "USD/MMBtu";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_energy_natural_gas);
            name = App.getInstance().getResources().getString(R.string.quote_name_natural_gas);
            symbol = "NG*.NYM";
            baseSymbol = "NG";
            deliveryMonths = "F,G,H,J,K,M,N,Q,U,V,X,Z";
            contractSize = "10,000 million British thermal units";
            tickValue = "0.1 cents per mmBtu ($10/per contract)";
            searchKeywords = "natural gas prices*natural gas futures";
            typeKey = CommodityType.GAS.getKey();

        } else if (type.equals(CommodityType.HEATING_OIL.getKey())) {
            unit = "USD/gal";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_energy_heating_oil);
            name = App.getInstance().getResources().getString(R.string.quote_name_heating_oil);
            symbol = "HO*.NYM";
            baseSymbol = "HO";
            deliveryMonths = "F,G,H,J,K,M,N,Q,U,V,X,Z";
            contractSize = "42,000 US gallons (1000 barrels)";
            tickValue = "$0.0001 (0.01 cents) per gallon ($4.20 per contract)";
            searchKeywords = "heating oil prices*heating oil futures";
            typeKey = CommodityType.HEATING_OIL.getKey();

        } else if (type.equals(CommodityType.RBOB.getKey())) {
            unit = "USD/gal";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_energy_gasoline);
            name = App.getInstance().getResources().getString(R.string.quote_name_gasoline);
            symbol = "RB*.NYM";
            baseSymbol = "RB";
            deliveryMonths = "F,G,H,J,K,M,N,Q,U,V,X,Z";
            contractSize = "42,000 US gallons (1000 barrels)";
            tickValue = "$0.0001 (0.01 cents) per gallon ($4.20 per contract)";
            searchKeywords = "RBOB futures*RBOB gasoline price";
            typeKey = CommodityType.RBOB.getKey();

        } else if (type.equals(CommodityType.COPPER.getKey())) {
            unit = "USD/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_metals_cupper);
            name = App.getInstance().getResources().getString(R.string.quote_name_copper);
            symbol = "HG*.CMX";
            baseSymbol = "HG";
            deliveryMonths = "H,K,N,U,Z";
            contractSize = "25,000 pounds";
            tickValue = "0.0005 cents per pound ($12.50/contract)";
            searchKeywords = "copper prices*copper futures";
            typeKey = CommodityType.COPPER.getKey();

        } else if (type.equals(CommodityType.GOLD.getKey())) {
            typeKey = CommodityType.GOLD.getKey();
            unit = "USD/t oz";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_metals_gold);
            name = App.getInstance().getResources().getString(R.string.quote_name_gold);
            symbol = "GC*.CMX";
            baseSymbol = "GC";
            deliveryMonths = "G,J,M,Q,V,Z";
            contractSize = "100 troy ounces";
            tickValue = "10 cents per troy ounce ($10.00 per contract)";
            searchKeywords = "gold prices*gold futures";

        } else if (type.equals(CommodityType.PLATINUM.getKey())) {
            typeKey = CommodityType.PLATINUM.getKey();
            unit = "USD/t oz";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_metals_platinum);
            name = App.getInstance().getResources().getString(R.string.quote_name_platinum);
            symbol = "PL*.NYM";
            baseSymbol = "PL";
            deliveryMonths = "F,J,N,V";
            contractSize = "50 troy ounces";
            tickValue = "10 cents per troy ounce ($5.00 per contract)";
            searchKeywords = "platinum prices*platinum futures";

        } else if (type.startsWith(CommodityType.PALLADIUM.getKey())) {
            typeKey = CommodityType.PALLADIUM.getKey();
            unit = "USD/t oz";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_metals_palladium);
            name = App.getInstance().getResources().getString(R.string.quote_name_palladium);
            symbol = "PA*.NYM";
            baseSymbol = "PA";
            deliveryMonths = "H,M,U,Z";
            contractSize = "100 troy ounces";
            tickValue = "5 cents per troy ounce ($5.00 per contract)";
            searchKeywords = "palladium prices*palladium futures";

        } else if (type.equals(CommodityType.SILVER.getKey())) {
            typeKey = CommodityType.SILVER.getKey();
            unit = "USD/t oz";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_metals_silver);
            name = App.getInstance().getResources().getString(R.string.quote_name_silver);
            symbol = "SI*.CMX";
            baseSymbol = "SI";
            deliveryMonths = "H,K,N,U,Z";
            contractSize = "5000 troy ounces";
            tickValue = "$0.005 per troy ounce ($25.00 per contract)";
            searchKeywords = "silver prices*silver futures";

        } else if (type.equals(CommodityType.WHEAT.getKey())) {
            typeKey = CommodityType.WHEAT.getKey();
            unit = "US\u00A2/bu.";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_grains_wheat);
            name = App.getInstance().getResources().getString(R.string.quote_name_wheat);
            symbol = "ZW*.CBT";
            baseSymbol = "ZW";
            deliveryMonths = "H,K,N,U,Z";
            contractSize = "5000 bushels";
            tickValue = "0.25 cents/bushel ($12.50/contract)";
            searchKeywords = "wheat futures*grain futures";

        } else if (type.equals(CommodityType.CORN.getKey())) {
            typeKey = CommodityType.CORN.getKey();
            unit = "US\u00A2/bu.";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_grains_corn);
            name = App.getInstance().getResources().getString(R.string.quote_name_corn);
            symbol = "ZC*.CBT";
            baseSymbol = "ZC";
            deliveryMonths = "F,H,K,N,U,X,Z";
            contractSize = "5000 bushels";
            tickValue = "0.25 cents/bushel ($12.50/contract)";
            searchKeywords = "corn futures*corn prices";

        } else if (type.equals(CommodityType.OATS.getKey())) {
            typeKey = CommodityType.OATS.getKey();
            unit = "US\u00A2/bu.";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_grains_oat);
            name = App.getInstance().getResources().getString(R.string.quote_name_oats);
            symbol = "ZO*.CBT";
            baseSymbol = "ZO";
            deliveryMonths = "H,K,N,U,Z";
            contractSize = "5000 bushels";
            tickValue = "0.25 cents/bushel ($12.50/contract)";
            searchKeywords = "oats prices*oats futures";

        } else if (type.equals(CommodityType.RICE.getKey())) {
            typeKey = CommodityType.RICE.getKey();
            unit = "USD/cwt";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_grains_rice);
            name = App.getInstance().getResources().getString(R.string.quote_name_rice);
            symbol = "ZR*.CBT";
            baseSymbol = "ZR";
            deliveryMonths = "F,H,K,N,U,X";
            contractSize = "2000 cwt (hundred weight)";
            tickValue = "0.5 cents per cwt ($10 per contract)";
            searchKeywords = "rice prices*rice futures";
        } else if (type.equals(CommodityType.SOY_MEAL.getKey())) {
            typeKey = CommodityType.SOY_MEAL.getKey();
            unit = "USD/ST";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_grains_meal_soy);
            name = App.getInstance().getResources().getString(R.string.quote_name_soybeans_meal);
            symbol = "ZM*.CBT";
            baseSymbol = "ZM";
            deliveryMonths = "F,H,K,N,Q,U,V,Z";
            contractSize = "100 tons (2,000 pounds per ton)";
            tickValue = "10 cents per ton ($10.00 per contract)";
            searchKeywords = "soybeans prices*soybeans futures";

        } else if (type.equals(CommodityType.SOY_OIL.getKey())) {
            typeKey = CommodityType.SOY_OIL.getKey();
            unit = "US\u00A2/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_grains_soyoil);
            name = App.getInstance().getResources().getString(R.string.quote_name_soy_oil);
            symbol = "ZL*.CBT";
            baseSymbol = "ZL";
            deliveryMonths = "F,H,K,N,Q,U,V,Z";
            contractSize = "60,000 pounds";
            tickValue = "0.01 cent ($6.00 per contract)";
            searchKeywords = "soybean oil prices*soybean oil futures";

        } else if (type.equals(CommodityType.SOY_BEAN.getKey())) {
            typeKey = CommodityType.SOY_BEAN.getKey();
            unit = "US\u00A2/bu.";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_grains_soybeans);
            name = App.getInstance().getResources().getString(R.string.quote_name_soy_beans);
            symbol = "ZS*.CBT";
            baseSymbol = "ZS";
            deliveryMonths = "F,H,K,N,Q,U,X";
            contractSize = "5000 bushels";
            tickValue = "0.25 cent/bushel ($12.50/contract)";
            searchKeywords = "soybeans prices*soybeans futures";

        } else if (type.equals(CommodityType.CATTLE_FEEDER.getKey())) {
            typeKey = CommodityType.CATTLE_FEEDER.getKey();
            unit = "US\u00A2/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_livestock_feeder_catle);
            name = App.getInstance().getResources().getString(R.string.quote_name_feede_cattle);
            symbol = "GF*.CME";
            baseSymbol = "GF";
            deliveryMonths = "F,H,J,K,Q,U,V,X";
            contractSize = "50,000 pounds";
            tickValue = "0.025 cents per pound ($12.50 per contract)";
            searchKeywords = "feeder cattle futures*cattle prices";

        } else if (type.equals(CommodityType.CATTLE_LIVE.getKey())) {
            typeKey = CommodityType.CATTLE_LIVE.getKey();
            unit = "US\u00A2/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_livestock_live_catle);
            name = App.getInstance().getResources().getString(R.string.quote_name_live_cattle);
            symbol = "LE*.CME";
            baseSymbol = "LE";
            deliveryMonths = "G,J,M,Q,V,Z";
            contractSize = "40,000 pounds";
            tickValue = "0.025 cents per pound ($10.00 per contract)";
            searchKeywords = "live cattle futures*cattle prices";

        } else if (type.equals(CommodityType.LEAN_HOGS.getKey())) {
            typeKey = CommodityType.LEAN_HOGS.getKey();
            unit = "US\u00A2/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_livestock_hogs);
            name = App.getInstance().getResources().getString(R.string.quote_name_hogs);
            symbol = "HE*.CME";
            baseSymbol = "HE";
            deliveryMonths = "G,J,K,M,N,Q,V,Z";
            contractSize = "40,000 pounds";
            tickValue = "0.025 cents per pound ($10.00 per contract)";
            searchKeywords = "lean hogs*lean hogs prices";

        } else if (type.equals(CommodityType.COCOA.getKey())) {
            typeKey = CommodityType.COCOA.getKey();
            unit = "USD/MT";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_softs_cocoa);
            name = App.getInstance().getResources().getString(R.string.quote_name_cocoa);
            symbol = "CC*.NYB";
            baseSymbol = "CC";
            deliveryMonths = "H,K,N,U,Z";
            contractSize = "10 metric tonnes (22,046 pounds)";
            tickValue = "$1.00 per metric tonne ($10.00 per contract)";
            searchKeywords = "cocoa futures*cocoa prices";

        } else if (type.equals(CommodityType.COFFEE.getKey())) {
            typeKey = CommodityType.COFFEE.getKey();
            unit = "US\u00A2/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_softs_coffee);
            name = App.getInstance().getResources().getString(R.string.quote_name_coffee);
            symbol = "KC*.NYB";
            baseSymbol = "KC";
            deliveryMonths = "H,K,N,U,Z";
            contractSize = "37,500 pounds (250 bags)";
            tickValue = "0.05 cents per pound ($18.75 per contract)";
            searchKeywords = "coffee futures*coffee futures prices";

        } else if (type.equals(CommodityType.COTTON.getKey())) {
            typeKey = CommodityType.COTTON.getKey();
            unit = "US\u00A2/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_softs_cotton);
            name = App.getInstance().getResources().getString(R.string.quote_name_cotton);
            symbol = "CT*.NYB";
            baseSymbol = "CT";
            deliveryMonths = "H,K,N,V,Z";
            contractSize = "50,000 pounds ";
            tickValue = "0.01 cents per pound ($5.00 per contract)";
            searchKeywords = "cotton futures*cotton prices";

        } else if (type.equals(CommodityType.LUMBER.getKey())) {
            typeKey = CommodityType.LUMBER.getKey();
            unit = "USD/mbf";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_softs_lumber);
            name = App.getInstance().getResources().getString(R.string.quote_name_lumber);
            symbol = "LB*.CME";
            baseSymbol = "LB";
            deliveryMonths = "F,H,K,N,U,X";
            contractSize = "110,000 broad foot";
            tickValue = "10 cents per 1,000 bd. ft. ($11 per contract)";
            searchKeywords = "lumber futures*lumber prices";

        } else if (type.equals(CommodityType.ORANGE_JUCE.getKey())) {
            typeKey = CommodityType.ORANGE_JUCE.getKey();
            unit = "US\u00A2/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_softs_orange_juce);
            name = App.getInstance().getResources().getString(R.string.quote_name_orange_juce);
            symbol = "OJ*.NYB";
            baseSymbol = "OJ";
            deliveryMonths = "F,H,K,N,U,X";
            contractSize = "15,000 pounds";
            tickValue = "0.05 cents per pound ($7.50 per contract)";
            searchKeywords = "orange juice futures*orange juice futures prices";

        } else if (type.equals(CommodityType.SUGAR.getKey())) {
            typeKey = CommodityType.SUGAR.getKey();
            unit = "US\u00A2/lb";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_softs_sugar);
            name = App.getInstance().getResources().getString(R.string.quote_name_sugar);
            symbol = "SB*.NYB";
            baseSymbol = "SB";
            deliveryMonths = "H,K,N,V";
            contractSize = "112,000 pounds (50 long tonnes)";
            tickValue = "0.01 cents per pound ($11.20 per contract)";
            searchKeywords = "sugar futures*sugar futures prices";

        } else {
            unit = "-";
            icon = App.getInstance().getResources().getDrawable(R.drawable.ic_energy_oil_wti);
            name = "-";
            symbol = "-";
            baseSymbol = "-";
            deliveryMonths = "-";
            contractSize = "-";
            tickValue = "-";
            searchKeywords = "";
            typeKey = "EMPTY";

        }
    }

    /**
     * Picks the exchange label from the symbol's ending with endsWith, so "GC*.CMX" takes the
     * second branch and any unmatched ending gives "-". The parameter shadows the field: it
     * neither reads nor changes this.symbol, so the caller passes the symbol, usually getSymbol()
     * after configureFor. A null argument throws a NullPointerException.
     */
    public void setExchangeFromSymbol(String symbol) {
        if (symbol.endsWith("NYM")) {
            this.exchange = "NYMEX";
        } else if (symbol.endsWith("CMX")) {
            this.exchange = "COMEX";
        } else if (symbol.endsWith("CBT")) {
            this.exchange = "CBOT";
        } else if (symbol.endsWith("CME")) {
            this.exchange = "CME";
        } else if (symbol.endsWith("NYB")) {
            this.exchange = "NYBOT";
        } else {
            this.exchange = "-";
        }
    }

    /**
     * Stored as given; the quote itself never derives it from deliveryMonths.
     */
    public void setContractMonth(String month) {
        this.contractMonth = month;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    /**
     * Writes 22 values in a fixed order that the Quote(Parcel) constructor reads back one for one;
     * inserting, removing or reordering a line here without the same change there shifts every
     * later value into the wrong field. The icon is not written, and flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.price);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.contractMonth);
        dest.writeString(this.typeKey);
        dest.writeString(this.symbol);
        dest.writeString(this.exchange);
        dest.writeString(this.unit);
        dest.writeDouble(this.change);
        dest.writeDouble(this.changePercent);
        dest.writeString(this.note);
        dest.writeLong(this.timestamp);
        dest.writeString(this.deliveryMonths);
        dest.writeString(this.contractSize);
        dest.writeString(this.tickValue);
        dest.writeString(this.baseSymbol);
        dest.writeDouble(this.dayHigh);
        dest.writeDouble(this.dayLow);
        dest.writeDouble(this.volume);
        dest.writeDouble(this.openInterest);
        dest.writeInt(this.sortOrder);
        // Last value in the stream; new fields must be appended in both methods at the same
        // position.
        dest.writeString(this.searchKeywords);
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild quotes from a
     * parcel, so renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<Quote> CREATOR = new Parcelable.Creator<Quote>() {
        @Override
        public Quote createFromParcel(Parcel source) {
            // Delegates to the parcel constructor, which reads in writeToParcel's order.
            return new Quote(source);
        }

        @Override
        public Quote[] newArray(int size) {
            // Returns an array of nulls that the framework fills in.
            return new Quote[size];
        }
    };

    /**
     * Reads back in the exact order of writeToParcel: price first, searchKeywords last. The icon
     * stays null because it was never written.
     */
    public Quote(Parcel in) {
        this.price = in.readDouble();
        this.name = in.readString();
        this.description = in.readString();
        this.contractMonth = in.readString();
        this.typeKey = in.readString();
        this.symbol = in.readString();
        this.exchange = in.readString();
        this.unit = in.readString();
        this.change = in.readDouble();
        this.changePercent = in.readDouble();
        this.note = in.readString();
        this.timestamp = in.readLong();
        this.deliveryMonths = in.readString();
        this.contractSize = in.readString();
        this.tickValue = in.readString();
        this.baseSymbol = in.readString();
        this.dayHigh = in.readDouble();
        this.dayLow = in.readDouble();
        this.volume = in.readDouble();
        this.openInterest = in.readDouble();
        this.sortOrder = in.readInt();
        this.searchKeywords = in.readString();
    }


    /**
     * Static display helpers with no state; declared abstract so it is not instantiated, and the
     * methods take the Context they need as a parameter.
     */
    public abstract static class QuoteFormatter {

        /**
         * Builds text such as a relative day phrase followed by ", " and the clock time. The
         * relative part compares the timestamp with the current wall clock at day resolution, so
         * times within the same day are not split into hours or minutes; a timestamp in the future
         * yields a future phrase. The second part shows only the time of day in the device's time
         * format for the given Context.
         */
        public static String formatRelativeTime(Context c, long timestamp) {

            String result;
            final long timeNow = Calendar.getInstance().getTimeInMillis();
            // Day resolution makes the relative part coarse; the appended clock time supplies the
            // finer detail.
            long minResolution = DateUtils.DAY_IN_MILLIS;

            result = DateUtils.getRelativeTimeSpanString(timestamp, timeNow, minResolution).toString();
            result += ", " + DateUtils.formatDateTime(c, timestamp, DateUtils.FORMAT_SHOW_TIME);

            return result;
        }

        /**
         * Writes the change and percent as "change (percent%)" into the view and colors it by the
         * sign of change alone; changePercent never affects the color, so a mismatched pair still
         * shows the color of change.
         */
        public static void showChange(Context c, TextView textView, double change, double changePercent) {

            String text = NumberFormatter.format(change) + " (" + NumberFormatter.format(changePercent) + "%)";

            // Only positive changes gain an explicit "+"; for zero or negative values the text is
            // left exactly as NumberFormatter produced it. With change 1.5 and percent 2.0 the
            // result has the shape "+<1.5 formatted> (<2.0 formatted>%)".
            textView.setText(change > 0 ? "+" + text : text);

            // Green above zero, red below, light gray at exactly zero; a NaN change fails both
            // comparisons, so it also gets gray and no plus sign.
            if (change > 0) {
                textView.setTextColor(c.getResources().getColor(R.color.app_color_green));
            } else if (change < 0) {
                textView.setTextColor(c.getResources().getColor(R.color.app_color_red));
            } else {
                textView.setTextColor(c.getResources().getColor(R.color.app_color_grayLight));
            }
        }
    }
}
