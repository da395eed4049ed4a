/*
 * Contract for curve-pair solvers: seed with setHint, call solve, then read isSucceeded, the
 * approximation and the parameter.
 */
package solver;

import locus.LocusCurve;

import rus.sketchpad.model.Vector2D;

public interface Solver {

  void solve(LocusCurve src, LocusCurve dst);

  void setHint(Object hint);

  boolean isSucceeded();

  Vector2D getApproximation();

  double getParameter();

  double getPrecision();

  void setPrecision(double precision);

  int getMaxSteps();

  void setMaxSteps(int maxSteps);
}
