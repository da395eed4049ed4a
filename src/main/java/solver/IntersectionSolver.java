/*
 * Finds where two parametric curves intersect by alternating projection: starting from a seed
 * point, it projects onto the second curve and then onto the first, until the two projected points
 * lie within precision of each other or maxSteps runs out. Both parameters and the last successful
 * point are kept between calls, so each solve is seeded by the previous one.
 */
package solver;

import locus.LocusCurve;

import rus.sketchpad.model.Vector2D;

public class IntersectionSolver implements Solver{
  private double precision;
  private int maxSteps;
  /**
   * Starting guess and, after a success, the point found; a failure leaves it unchanged.
   */
  private Vector2D approximation;

  /**
   * Kept between calls so that a solve with no approximation can start from the previous parameter
   * on each curve.
   */
  private double parameterOnFirst;
  private double parameterOnSecond;

  private boolean succeeded = false;

  public IntersectionSolver(double precision, int maxSteps, Vector2D approximation) {
    this.precision = precision;
    this.maxSteps = maxSteps;
    this.approximation = approximation;
  }

  public void setHint(Object hint) {
    setApproximation((Vector2D) hint);
  }

  public void solve(LocusCurve locus1, LocusCurve locus2) {
    succeeded = false;
    // Seed order: the approximation, then the first curve at its previous parameter, then the
    // second curve at its own, then the first curve at 0.
    Vector2D source = approximation;

    if(source == null){
      source = locus1.eval(parameterOnFirst);
    }
    if(source == null) {
      source = locus2.eval(parameterOnSecond);
    }
    if(source == null) {
      source = locus1.eval(0.0);
    }

    parameterOnSecond = locus2.toParametric(source);
    double distance = 0.0;
    Vector2D point = source;
    // If maxSteps is 0 or less, distance stays 0.0, so the seed itself is accepted provided its
    // parameters are valid.
    for(int i= 0;i<maxSteps;i++){
      Vector2D secondPoint = project(locus2, point);
      point = project(locus1,secondPoint);
      distance = point.distance(secondPoint);
      if(distance <= precision) {
        break;
      }
    }
    parameterOnFirst = locus1.toParametric(point);
    parameterOnSecond = locus2.toParametric(point);
    // Both parameters must be valid on their own curves, so a meeting point outside either curve's
    // valid range is rejected.
    if(distance <= precision
       && locus1.isParameterValid(parameterOnFirst)
       && locus2.isParameterValid(parameterOnSecond)){
      approximation = point;
      succeeded = true;
    }
    else {
      succeeded = false;
    }
  }

  /**
   * Maps the point onto the curve by converting it to a parameter and evaluating the curve there.
   */
  public static Vector2D project(LocusCurve locus, Vector2D point){
    double parametric = locus.toParametric(point);
    return locus.eval(parametric);
  }

  public boolean isSucceeded() {
    return succeeded;
  }

  public Vector2D getApproximation() {
    return approximation;
  }

  public double getParameter() {
    return parameterOnFirst;
  }

  public void setApproximation(Vector2D approximation) {
    this.approximation = approximation;
  }

  public double getPrecision() {
    return precision;
  }

  public void setPrecision(double precision) {
    this.precision = precision;
  }

  public int getMaxSteps() {
    return maxSteps;
  }

  public void setMaxSteps(int maxSteps) {
    this.maxSteps = maxSteps;
  }
}
