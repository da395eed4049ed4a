/*
 * Read-only list view that puts the owner's script dependencies first and the parents inherited
 * from its base class after them. Both sizes are read again on each call, so the view follows the
 * owner's current state.
 */
package function.scalar;

import java.util.AbstractList;

import rus.sketchpad.model.ICanvasObject;

class ParentList extends AbstractList
{
  final ScalarFunctionObject owner;

  ParentList(ScalarFunctionObject owner) {this.owner = owner;}

  @Override
  public ICanvasObject get(int index)
  {
    if (index < 0)
    {
      throw new ArrayIndexOutOfBoundsException("index can't be < 0 but got " + index);
    }

    final int dependencies = owner.dependencies.size();
    if (index < dependencies)
    {
      return (ICanvasObject) owner.dependencies.get(index);
    }

    // Example: with 2 dependencies and 3 inherited parents, index 3 maps to inherited index 1 and
    // size() returns 5.
    if (index < dependencies + owner.getInheritedParents().size())
    {
      return (ICanvasObject) owner.getInheritedParents().get(index - dependencies);
    }

    throw new ArrayIndexOutOfBoundsException("index can't be >= " + (dependencies + owner.getInheritedParents().size()) + " but got " + index);
  }

  @Override
  public int size()
  {
    return owner.dependencies.size() + owner.getInheritedParents().size();
  }
}
