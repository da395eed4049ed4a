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
