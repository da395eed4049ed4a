// The global script library: every sheet's scripts can call these functions.

// Moves the point towards the target by speed model units every 40 ms until it reaches the
// target or cannot move any further.
function smoothMovePointTo(point, target, speed) {
    var timer = new javax.swing.Timer(40, function () {
        var d = target.getVector().diff(point.getVector());
        var length = Math.sqrt(d.x * d.x + d.y * d.y);
        var k = length <= speed ? 1 : speed / length;
        var step = new Packages.rus.sketchpad.model.Vector2D(d.x * k, d.y * k);
        var rest = point.move(step);
        if (k == 1 || rest.equals(step)) {
            timer.stop();
        }
        Packages.rus.sketchpad.helpers.ViewUpdater.update();
    });
    timer.start();
}

// The measure functions of the calculator (the measure group of expression-templates.xml) and of
// the measuring tools: lengths, distances and areas in model units, angles in degrees.
var model = Packages.rus.sketchpad.model;

function x(point) {
    return point.getVector().x;
}

function y(point) {
    return point.getVector().y;
}

// From a point to a point, or to a line.
function distance(a, b) {
    var p = a.getVector();
    if (b instanceof model.IPointObject) {
        var q = b.getVector();
        return Math.sqrt((p.x - q.x) * (p.x - q.x) + (p.y - q.y) * (p.y - q.y));
    }
    var o = b.getOrigin(), t = b.tangent();
    return Math.abs((p.x - o.x) * t.y - (p.y - o.y) * t.x) / Math.sqrt(t.x * t.x + t.y * t.y);
}

function length(segment) {
    var t = segment.tangent();
    return Math.sqrt(t.x * t.x + t.y * t.y);
}

// Of an angle object, or the angle ABC of three points (at most 180).
function angle(a, b, c) {
    if (c === undefined) {
        return a.getExtent() * 180 / Math.PI;
    }
    var u = a.getVector(), v = b.getVector(), w = c.getVector();
    var x1 = u.x - v.x, y1 = u.y - v.y, x2 = w.x - v.x, y2 = w.y - v.y;
    return Math.abs(Math.atan2(x1 * y2 - y1 * x2, x1 * x2 + y1 * y2)) * 180 / Math.PI;
}

function radius(circle) {
    return circle.getRadius();
}

// Of a polygon or a circle.
function area(figure) {
    if (figure instanceof model.IArcObject) {
        return Math.PI * figure.getRadius() * figure.getRadius();
    }
    var points = figure.getPoints(), n = points.size(), s = 0;
    for (var i = 0; i < n; i++) {
        var u = points.get(i), v = points.get((i + 1) % n);
        s += u.x * v.y - v.x * u.y;
    }
    return Math.abs(s) / 2;
}

function perimeter(figure) {
    if (figure instanceof model.IArcObject) {
        return 2 * Math.PI * figure.getRadius();
    }
    var points = figure.getPoints(), n = points.size(), s = 0;
    for (var i = 0; i < n; i++) {
        s += points.get(i).distance(points.get((i + 1) % n));
    }
    return s;
}

function slope(line) {
    var t = line.tangent();
    return t.y / t.x;
}

function coordinates(point) {
    return "(" + x(point).toFixed(2) + ", " + y(point).toFixed(2) + ")";
}

// " + v" or " - v", to two decimals.
function signed(v) {
    return (v < 0 ? " - " : " + ") + Math.abs(v).toFixed(2);
}

// Of a line (y = kx + b, or x = c when it is vertical) or a circle.
function equation(figure) {
    if (figure instanceof model.IArcObject) {
        var c = figure.getCenter(), r = figure.getRadius();
        return "(x" + signed(-c.x) + ")\u00b2 + (y" + signed(-c.y) + ")\u00b2 = " + (r * r).toFixed(2);
    }
    var o = figure.getOrigin(), t = figure.tangent();
    if (t.x == 0) {
        return "x = " + o.x.toFixed(2);
    }
    var k = t.y / t.x;
    return "y = " + k.toFixed(2) + "x" + signed(o.y - k * o.x);
}
