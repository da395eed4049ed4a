package rus.sketchpad.model;

public enum AngleUnit
{

    /**
     * Factor is the size of one unit in radians, e.g. DEGREE is pi/180.
     */
    RADIAN(1.0d), DEGREE(Math.PI / 180), GRADIAN(Math.PI / 200);

    private AngleUnit(double factor)
    {
        this.factor = factor;
    }

    /**
     * Converts d given in fromUnit into this unit: 180 in DEGREE converted to RADIAN gives pi.
     */
    public double convert(double d, AngleUnit fromUnit)
    {
        return (d * fromUnit.factor) / factor;
    }

    private final double factor;
}
