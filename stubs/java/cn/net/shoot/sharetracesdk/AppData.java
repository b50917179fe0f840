/*
 * Stand-in for ShareTrace's AppData: the install trace, i.e. the params the share link carried
 * ("key=value"), empty when the install came from no link.
 */
package cn.net.shoot.sharetracesdk;

public class AppData {
    private final String paramsData;

    AppData(String paramsData) {
        this.paramsData = paramsData;
    }

    public String getParamsData() {
        return paramsData;
    }

    @Override
    public String toString() {
        return "AppData{paramsData='" + paramsData + "'}";
    }
}
