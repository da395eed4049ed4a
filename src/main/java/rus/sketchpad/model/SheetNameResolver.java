/*
 * Answers name lookups from a sheet's uids: it reports taken uids, finds or formats the object
 * with a uid, and scopes component objects to their own resolver.
 */
package rus.sketchpad.model;

import names.NameResolver;
import names.ValueFormatter;

import rus.sketchpad.global.ISheet;

public class SheetNameResolver implements NameResolver
{

    public SheetNameResolver(ISheet sheet)
    {
        this.sheet = sheet;
    }

    public boolean isUidTaken(String s)
    {
        return sheet.isUidOccuped(s);
    }

    public String resolve(String s, ValueFormatter valueformatter)
    {
        return valueformatter.toString(sheet.getObjectByUid(s));
    }

    public ICanvasObject findObject(String s)
    {
        return sheet.getObjectByUid(s);
    }

    /**
     * Any other uid, including one that finds no object, keeps this sheet resolver as the scope.
     */
    public NameResolver scopeFor(String s)
    {
        ICanvasObject canvasobject = sheet.getObjectByUid(s);
        if(canvasobject instanceof IComponentObject)
            return ((IComponentObject)canvasobject).getNamesResolver();
        else
            return this;
    }

    protected final ISheet sheet;
}
