/*
 * Holds a list of property expressions, with operations to add and remove them.
 */
package rus.sketchpad.model;

import java.util.List;

public interface IExpressions {
    public void addExpression(IPropertyExpression expression);

    public void removeExpression(IPropertyExpression expression);

    public List getExpressions();
}
