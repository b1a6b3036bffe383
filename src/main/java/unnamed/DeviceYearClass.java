package unnamed;

import com.facebook.device.yearclass.YearClass;

/** Another name of the device year class library's YearClass. */
public class DeviceYearClass extends YearClass {
}
