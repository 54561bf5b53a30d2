package belnevik.ucusbilgileri.service.model;

import java.io.Serializable;

/**
 * One airport of the site's list. Serializable so it can travel in a Bundle. realName keeps the
 * name as the site gives it, while name may be shortened for display.
 */
public class AirPort implements Serializable {
    private String name;
    private String code;
    private String shortening;
    private String realName;

    public AirPort(String name, String code, String shortening, String realName) {
        this.name = name;
        this.code = code;
        this.shortening = shortening;
        this.realName = realName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getShortening() {
        return shortening;
    }

    public void setShortening(String shortening) {
        this.shortening = shortening;
    }

    public String getRealName() {
        return realName;
    }
}
