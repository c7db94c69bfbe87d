/*
 * Runs four separate demonstrations of gardavan-base and prints each result. BaseTypeFactory
 * parses and prints typed strings, an IP range list checks two addresses, a duration is shown in
 * three forms, and a nested data type describes itself.
 */
import org.gardavan.base.biztypes.BaseTypeFactory;
import org.gardavan.base.biztypes.Duration;
import org.gardavan.base.biztypes.IpAddress;
import org.gardavan.base.biztypes.range.IpRangeList;
import org.gardavan.base.types.ArrayType;
import org.gardavan.base.types.IntegerType;
import org.gardavan.base.types.MapType;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.StringType;

/**
 * A few uses of gardavan-base in one program: typed strings, an IP range check, a duration and a
 * data type description.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Object port = BaseTypeFactory.createInstance("I:8080", null);
        Object ip = BaseTypeFactory.createInstance("IP:10.1.2.3", null);
        System.out.println("typed strings: " + port.getClass().getSimpleName() + " " + port
                + ", " + BaseTypeFactory.toTString(ip, null));

        IpRangeList allowed = new IpRangeList("192.168.0.1-192.168.0.9; 10.0.0.0/8; fc00::1,fc00::2");
        System.out.println("10.1.2.3 allowed: " + allowed.inRange((IpAddress) ip));
        System.out.println("172.16.0.1 allowed: " + allowed.inRange(new IpAddress("172.16.0.1")));

        // PT1M30S is the ISO-8601 notation for one minute thirty seconds.
        Duration timeout = new Duration("PT1M30S");
        System.out.println("duration: " + timeout.getDuration() + " ms = " + timeout + " = "
                + timeout.toCriterionString());

        // Printing goes through AbstractDataType.type2String, which nests each parameter type's
        // own text, giving Map<String,Array<Integer>>.
        DataType type = new MapType(new DataType[] { new StringType(), new ArrayType(new IntegerType()) });
        System.out.println("data type: " + type);
    }
}
