/*
 * Samples a ParametricFunction into a doubly linked chain of LocusVertex nodes and answers
 * evaluation, tangent and inverse queries from that chain. create samples the two end parameters
 * and links them; subdivide adds evenly spaced samples between them; refine then recursively
 * inserts more where the curve bends or the function stops being defined, and leaves alone
 * stretches lying wholly above or below the vertical limits. Only after that does the private
 * constructor freeze the chain into two index-aligned arrays, values and parameters, plus a
 * bounding box. eval and toParametric go to the function while it is kept, and tangent falls back
 * to it only when the samples give no answer. In every other case answers come from neighbouring
 * samples, found by binary search in parameters.
 */
package locus;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.helpers.InvertibleFunction;
import rus.sketchpad.helpers.CurveType;
import rus.sketchpad.helpers.ParametricFunction;
import rus.sketchpad.model.Vector2D;

public final class Locus implements Curve {
    private static final Log log = LogFactory.getLog(Locus.class);
    private final static Rectangle2D EMPTY_BOUNDS = new Rectangle2D.Double(0, 0, 0, 0);
    /** The curve with no points. */
    public static final Curve EMPTY = new Locus(null, null, 0, 0, null, null);
    /**
     * First and last vertex of the chain; only the null pair makes isEmpty true.
     */
    private final LocusVertex head;
    private final LocusVertex tail;
    private final Rectangle2D bounds;
    /**
     * Vector and parameter of each vertex, in chain order; entries of values may be null, and
     * parameters must stay ascending for the binary searches.
     */
    private final Vector2D[] values;
    private final double[] parameters;
    /**
     * Null after a disconnected create, which forces eval and toParametric onto the samples.
     */
    private final ParametricFunction curve;
    private final CurveType type;
    /**
     * Counts every vertex, including those without a vector.
     */
    private final int size;

    private Locus(LocusVertex head0, LocusVertex tail0, double yleq, double ygeq, ParametricFunction curve0, CurveType type0)
    {
        type = type0;
        curve = curve0;
        Vector2D sp;
        double fmax = -Double.MAX_VALUE;
        double fmin = Double.MAX_VALUE;
        double gmax = -Double.MAX_VALUE;
        double gmin = Double.MAX_VALUE;

        head = head0;
        tail = tail0;

        // First pass tags out-of-range points and counts vertices so the arrays can be sized.
        LocusVertex p = head;
        int count = 0;
        while(p!=null){
            if(!p.isEmpty()){
                sp=p.getVector();
                // 1 marks a point above the upper limit, 2 one below the lower limit
                if (sp.y>ygeq)
                    p.setOutboundStatus(1);
                // Tested after the upper limit, so a point meeting both tests (possible only if
                // yleq > ygeq) ends with status 2.
                if (sp.y<yleq)
                    p.setOutboundStatus(2);
            }
            p=p.getNextVertex();
            count++;
        }
        size = count;

        values = new Vector2D[size];
        parameters = new double[size];
        // Calculate bounds
        p = head;
        int ptcount = 0;
        // Second pass fills both arrays in chain order and widens the min/max over non-null points
        // only.
        while(p != null){
            Vector2D q = p.getVector();
            values[ptcount] = q;
            parameters[ptcount] = p.getParameter();
            if(q!=null){
                if (q.x > fmax)
                    fmax = q.x;
                if (q.x < fmin)
                    fmin = q.x;
                if (q.y > gmax)
                    gmax = q.y;
                if (q.y < gmin)
                    gmin = q.y;
            }
            p = p.getNextVertex();
            ptcount++;
        }
        // A non-empty locus gets the box spanned by its extreme coordinates: points (1,5) and
        // (3,2) give x 1..3 and y 2..5.
        if(isEmpty())
            bounds = EMPTY_BOUNDS;
        else{
            bounds = new Rectangle2D.Double(0, 0, 0, 0);
            bounds.setFrameFromDiagonal(fmin, gmin, fmax, gmax);
            // Infinite bounds are only logged and are kept as they are.
            if(GeometryUtils.isInfinite(bounds)){
                log.error("Locus bounds are infinite:" + bounds);
            }
        }
    }

    public int getSize() {
        return size;
    }

    public boolean isEmpty() {
        return head==null && tail==null;
    }

    public Vector2D[] getValues() {
        return values;
    }

    /**
     * Shortest distance from point to the sampled polyline: each pair of consecutive non-null
     * samples counts as a segment, and a sample right after a null counts as a lone point. Returns
     * Double.MAX_VALUE when nothing qualifies, e.g. with fewer than two samples.
     */
    public double ldistance(Vector2D point) {
        double s;
        double kResult = Double.MAX_VALUE;
        for(int i=1;i<values.length;i++){
            Vector2D l2 = values[i];
            Vector2D l1 = values[i - 1];
            if(l1!=null && l2!=null) {
                s = GeometryUtils.segmentDistance(point, l1, l2);
                if(s<kResult) kResult = s;
            }
            if(l1==null && l2!=null){
                s = l2.distance(point);
                if(s<kResult) kResult = s;
            }
        }
        return kResult;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    /**
     * Exposes the chain start through the LocusNode interface for walking the samples.
     */
    public LocusNode getFirst() {
        return head;
    }

    public CurveType getType() {
        return type;
    }

    /**
     * Without the function this is linear interpolation, which gives null outside the sampled
     * range or across a gap.
     */
    public Vector2D eval(double t) {
        if(curve!=null) return curve.eval(t);
        return interpolate(t);
    }

    /**
     * Sample differences come first and are not normalised; only when they give nothing (t outside
     * the samples or a null neighbour) and the function is kept is a unit-length forward
     * difference taken.
     */
    public Vector2D tangent(double t) {
        // первую производную проще получить здесь как разность между соседними точками
        Vector2D tangent = segmentTangent(t);
        if(tangent == null && curve!= null){
            Vector2D p0 = curve.eval(t);
            if(p0!=null){
                // Starts with step 0.01 and halves it until distance2 between two successive unit
                // differences is below 1e-6 or the step reaches 1e-10; the zero vector seeds p2 so
                // the first pass cannot meet the test, and the last difference, possibly null, is
                // returned.
                double kPrecise = .01;
                Vector2D p2, pDiff=new Vector2D(0,0);
                do {
                    p2 = pDiff;
                    pDiff = curve.eval(t + kPrecise);
                    if(pDiff!=null)
                        pDiff = pDiff.diff(p0).norm();
                    kPrecise /= 2;
                } while(kPrecise>1e-10 && !(pDiff!=null && p2!=null && pDiff.distance2(p2)<1.e-6));
                return pDiff;
            }
            return null;
        }
        return tangent;
    }

    /**
     * Получить производную на одной точке за счет разности между соседними
     * @param t параметр
     * @return результат
     */
    private Vector2D segmentTangent(double t){
        if(this.values.length == 0) return null;
        if(t < lowerParameter() || t > upperParameter()) return null;

        Vector2D tangent, left, right;
        // Arrays.binarySearch needs parameters ascending; a hit gives the index, a miss gives
        // -(insertion point)-1.
        int index = Arrays.binarySearch(parameters, t);
        int i1, i2;
        // On an exact sample the backward difference to the previous sample wins, then the forward
        // one to the next.
        if(index >= 0){
            tangent = values[index];
            if(tangent == null) return null;
            if(index >  0 && values[index - 1] != null)
                return tangent.diff(values[index - 1]);
            if(index < values.length -1 && values[index + 1] != null)
                return values[index + 1].diff(tangent);
            return null;
        }
        else{
            // The range check keeps t strictly between two samples, so both indices are valid:
            // parameters [0,1,2] and t=1.5 give index -3, i1=1, i2=2.
            i1 = -index - 2;
            i2 = -index - 1;
            left = values[i1];
            right = values[i2];
            if(left == null || right == null)
                return null;
            return right.diff(left);
        }
    }

    /**
     * Uses the function's own inverse when it is kept and invertible, else the nearest-segment
     * search.
     */
    public double toParametric(Vector2D pt) {
        if(curve!=null && curve instanceof InvertibleFunction)
            return ((InvertibleFunction) curve).inverse(pt);
        return parameterOf(pt);
    }

    /**
     * Picks the segment of consecutive non-null samples nearest pt, then interpolates between its
     * two parameters by GeometryUtils.projectionRatio clamped to [0,1].
     */
    private double parameterOf(Vector2D pt) {
        if(isEmpty())
            return Double.NaN;
        double kResult = Double.MAX_VALUE;
        double r;
        int kn = -1;
        for (int i = 1; i < values.length; i++) {
            Vector2D l2 = values[i];
            Vector2D l1 = values[i-1];
            if(l1!=null && l2!=null){
                r = Line2D.ptSegDist(l1.x, l1.y, l2.x, l2.y, pt.x, pt.y);
                if(r<kResult){
                    kResult = r;
                    kn = i;
                }

            }
        }
        // kn stays -1 when no segment has both ends, so NaN means no answer.
        if(kn<=0) return Double.NaN;
        double l = parameters[kn-1];
        double h = parameters[kn];
        // Example: parameters 2 and 4 with a ratio of 0.25 give 2.5; a ratio of 1.7 is clamped to
        // 1 and gives 4.
        return l + ((h-l) * Math.min(Math.max(GeometryUtils.projectionRatio(pt,values[kn-1],values[kn]), 0), 1));
    }

    private double upperParameter() {
        if(tail==null) return Double.NaN;
        return tail.getParameter();
    }

    public double getRangeLower() {
        return lowerParameter();
    }

    public double getRangeUpper() {
        return upperParameter();
    }

    /**
     * Parameters run once from the head's value to the tail's without wrapping.
     */
    public boolean doesParameterWrap() {
        return false;
    }

    private double lowerParameter() {
        if(head==null) return Double.NaN;
        return head.getParameter();
    }

    /**
     * True exactly when eval yields a point: the function's domain while it is kept, else the
     * sampled range minus gaps.
     */
    public boolean isParameterValid(double t) {
        Vector2D r = eval(t);
        return r!=null;
    }

    /**
     * Получить значение функции интерполяцией между соседними точками
     * @param t параметр
     * @return результат
     */
    private Vector2D interpolate(double t){
        if(this.values.length == 0) return null;
        if(t < lowerParameter() || t > upperParameter()) return null;

        Vector2D left, right, dist;
        double l, u, rx, ry, k;
        int index = Arrays.binarySearch(parameters, t);
        int i1, i2;
        // An exact hit returns the stored sample, which may be null.
        if(index >= 0) return values[index];
        else{
            i1 = -index - 2;
            i2 = -index - 1;
            left = values[i1];
            right = values[i2];
            // If either neighbour is null the result is null, so gaps are never bridged.
            if(left == null && right == null)
                return null;
            if(left == null)
                return left;
            if(right == null)
                return right;
            l = parameters[i1];
            u = parameters[i2];
            dist = right.diff(left);
            // Example: parameters 0 and 2 with samples (0,0) and (4,2), t=0.5 gives k=0.25 and the
            // point (1,0.5).
            k = (t - l)/(u - l);
            rx = left.x + dist.x * k;
            ry = left.y + dist.y * k;
            return new Vector2D(rx, ry);
        }
    }

    /**
     * True whenever some segment has two non-null ends, whatever the distance from pt; this does
     * not use the function's inverse.
     */
    public boolean contains(Vector2D pt) {
        return !Double.isNaN(parameterOf(pt));
    }

    /**
     * The end samples are linked as the whole chain before subdividing; minPoints sets the number
     * of even steps, and disconnected drops the function from the result.
     */
    public static Curve create(ParametricFunction curve, double x0, double x1, double yleq, double ygeq,
                               double xleq, double xgeq, double eps_curv, double eps_pos, int minPoints, double visErrLimit, int maxDepth, boolean disconnected)
    {
        LocusVertex head0 = sampleNode(curve, x0);
        LocusVertex tail0 = sampleNode(curve, x1);
        head0.insertAfter(tail0);
        Locus.subdivide(curve, head0, tail0, yleq, ygeq, minPoints, eps_curv, eps_pos, visErrLimit, maxDepth);
        return new Locus(head0, tail0, yleq, ygeq, disconnected?null : curve, curve.getType());
    }

    private static void subdivide(ParametricFunction curve, LocusVertex head, LocusVertex tail,
                               double yleq, double ygeq,
                               int fixedPoints,
                               double eps_curv, double eps_pos, double visErrLimit, int maxDepth){
        double a = head.getParameter(), b = tail.getParameter();
        // Example: a=0, b=1, fixedPoints=4 gives step 0.25 and samples at 0.25, 0.5 and 0.75.
        double step = (b - a)/fixedPoints;
        // A zero step comes from equal end parameters.
        if(step == 0)
            throw new IllegalArgumentException("Can't operate with 0 step!!");

        LocusVertex current = head;
        insertSamples(current, a, step, b, curve, 2);

        // next is taken before refine inserts nodes between current and next, so the walk jumps
        // over new nodes and refines only the evenly spaced intervals.
        while(current.getNext()!=null){
            LocusVertex next = current.getNextVertex();
            refine(curve, current, next,
                    yleq, ygeq, eps_pos, eps_curv);
            current = next;
        }
    }

    /**
     * Recursion stops once a stretch is flat enough, wholly out of range, wholly undefined, or
     * shorter than eps_curv/10.
     */
    private static void refine(ParametricFunction curve, LocusVertex head, LocusVertex tail,
                               double yleq, double ygeq,
                               double eps_pos, double eps_curv)
    {
        double a = head.getParameter();
        double b = tail.getParameter();

        // This length floor is what ends the recursion toward gap edges and steep regions.
        if(Math.abs(b - a) < eps_curv /10) return;

        if(!head.isEmpty() && !tail.isEmpty()) {
            double ya = head.getVector().y;
            double yb = tail.getVector().y;

            // Both ends above ygeq or both below yleq: the stretch is left unrefined.
            if((ya > ygeq && yb > ygeq) || (ya < yleq && yb < yleq))
                return;
        }

        double mid = (a+b)/2;
        LocusVertex middle = sampleNode(curve, mid);
        // Middle is linked at once, so it remains in the chain in the gap branches below.
        head.insertAfter(middle);

        if(head.isEmpty() && middle.isEmpty() && tail.isEmpty())
           return;

        if(!head.isEmpty() && !middle.isEmpty() && !tail.isEmpty()){
            // Distance of the midpoint from the chord head-tail measures how far the stretch
            // bends.
            double angle = GeometryUtils.segmentDistance(middle.getVector(), head.getVector(), tail.getVector());

            // Dividing by 2.1 puts the probes a little nearer the ends than the quarter points:
            // for a=0, b=1, qa is about 0.238.
            double qa = a + (mid - a) / 2.1;
            double qb = b - (b - mid) / 2.1;
            LocusVertex a_node = sampleNode(curve, qa);
            LocusVertex b_node = sampleNode(curve, qb);
            double abc, abq, aqc;
            if(!a_node.isEmpty() && !b_node.isEmpty()){
                abq = GeometryUtils.segmentDistance(a_node.getVector(), head.getVector(), middle.getVector());
                aqc = GeometryUtils.segmentDistance(b_node.getVector(), middle.getVector(), tail.getVector());
                // abq and aqc measure each half's bend against its own chord; abc combines both.
                abc = Math.sqrt(aqc * aqc + abq * abq) / 2.0;

                LocusVertex refined = createRefinedNode(curve, abq, aqc, a, b, middle);

                // The refined node takes middle's place; when createRefinedNode returns middle
                // itself, unlink then insertAfter puts it back where it was.
                middle.unlink();
                head.insertAfter(refined);

                // Large bend splits again around the refined node; a small combined bend keeps
                // both probes as final samples; otherwise each half keeps its probe or is refined.
                if(angle > eps_curv){
                    refine(curve, head, refined , yleq, ygeq, eps_pos, eps_curv);
                    refine(curve, refined , tail, yleq, ygeq, eps_pos, eps_curv);
                }
                else
                    if(abc <= eps_curv){
                        head.insertAfter(a_node);
                        refined.insertAfter(b_node);
                    }
                    else{
                        if(abq < eps_curv)
                            head.insertAfter(a_node);
                        else
                            refine(curve, head, refined , yleq, ygeq, eps_pos, eps_curv);

                        if(aqc < eps_curv)
                            tail.insertBefore(b_node);
                        else
                            refine(curve, refined , tail, yleq, ygeq, eps_pos, eps_curv);
                    }
            }
            else{
                // A probe without a value marks a gap; it is kept and both sides are refined to
                // narrow down where the function stops being defined.
                if(a_node.isEmpty()){
                    head.insertAfter(a_node);
                    refine(curve, head, a_node, yleq, ygeq, eps_pos, eps_curv);
                    refine(curve, a_node, middle, yleq, ygeq, eps_pos, eps_curv);
                }

                if(b_node.isEmpty()){
                    middle.insertAfter(b_node);
                    refine(curve, middle, b_node, yleq, ygeq, eps_pos, eps_curv);
                    refine(curve, b_node, tail, yleq, ygeq, eps_pos, eps_curv);
                }
            }
        }
        else{
            // Only some of head, middle and tail have values, so both halves are refined to close
            // in on the edge of the defined region.
            refine(curve, head, middle, yleq, ygeq, eps_pos, eps_curv);
            refine(curve, middle, tail, yleq, ygeq, eps_pos, eps_curv);
        }
    }

    /**
     * Shifts the split point toward the half that bends more, by at most 0.2(b-a) from the
     * midpoint, and returns middle when both bends are zero. Example: a=0, b=1, abq=2, aqc=1 gives
     * like=0.5 and pm_fit=0.4.
     */
    private static LocusVertex createRefinedNode(ParametricFunction curve, double abq, double aqc, double a, double b, LocusVertex middle){
        double like;
        if(!GeometryUtils.isZero(abq) || !GeometryUtils.isZero(aqc)){
            if(aqc > abq)
                like = -(1.0 - abq / aqc);
            else
                like = 1.0 - aqc / abq;

            // These asserts run only when assertions are enabled.
            assert like <= 1.0 && like >= -1.0;
            double pm_fit = (b + a)/2 + ((a - b)/2)*0.8*(like/2);
            if(abq>aqc)
                assert pm_fit <= (a+b)/2;
            else
                assert pm_fit >= (a+b)/2;
            return sampleNode(curve, pm_fit);
        }
        else
            return middle;
    }

    /**
     * Adds samples at min+step, min+2*step and so on up to max-step, skipping parameters where
     * eval gives null; returns count plus the number added, where subdivide's starting 2 stands
     * for the end samples.
     */
    private static int insertSamples(LocusVertex current, double min, double step, double max, ParametricFunction curve, int count)
    {
        double t = min + step;
        while(t <= max - step){
            if(curve.eval(t)!=null){
                LocusVertex qnode = sampleNode(curve, t);
                current.insertAfter(qnode);
                current = qnode;
                count++;
            }
            t+=step;
        }
        return count;
    }

    /**
     * Stores the function's value, which may be null, with its parameter.
     */
    private static LocusVertex sampleNode(ParametricFunction curve, double parameter)
    {
        return new LocusVertex(curve.eval(parameter), parameter);
    }
}
