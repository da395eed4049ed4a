package rus.sketchpad.model;

/**
 * ProximityKey is a object which describe object's proximity to some other object.
 * ProximityKeys are intended to being used in some calculations over objects,
 * cause they can assign an priority to objects by its proximity to something.
 */
public final class ProximityKey implements Comparable {
    private final double distance;
    private final int proximityClass;

    public ProximityKey(double distance, int proximityClass) {
        this.distance = distance;
        this.proximityClass = proximityClass;
    }

    /**
     * Returns an range of projectivity of the corresponding key.
     *
     * @return proximity range
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Returns priority of the specified proximity range. This is extremely
     * useful value when need to select a best model from two models def that
     * one of them describes, for example, model which uses vertex of the line
     * and another one uses point on the line.
     *
     * @return class of the proximity.
     */
    public int getProximityClass() {
        return proximityClass;
    }

    /**
     * Higher proximity class sorts first; within a class the smaller distance sorts first.
     */
    public int compareTo(Object obj) {
        if (obj == this) {
            return 0;
        }

        ProximityKey key = (ProximityKey)obj;
        if (proximityClass == key.proximityClass) {
            return Double.compare(distance, key.distance);
        }

        // Subtraction could overflow for extreme class values of opposite sign.
        return key.proximityClass - proximityClass;
    }

    public int compareDistance(double distance) {
        return Double.compare(this.distance, distance);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProximityKey)) {
            return false;
        }

        final ProximityKey proximityKey = (ProximityKey)obj;

        // Plain != on doubles, so NaN keys never equal each other while hashCode and compareTo
        // treat NaN as equal.
        if (distance != proximityKey.distance) {
            return false;
        }
        if (proximityClass != proximityKey.proximityClass) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "(" + distance + "," + proximityClass + ")";
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Folds the 64 bits of the double into an int, as Double.hashCode does.
        long temp = Double.doubleToLongBits(distance);
        int result = (int)(temp ^ (temp >>> 32));
        result = 29 * result + proximityClass;
        return result;
    }

    public static ProximityKey min(ProximityKey k1, ProximityKey k2) {
        // On a tie k1 is returned.
        return k1.compareTo(k2) <= 0 ? k1 : k2;
    }
}
