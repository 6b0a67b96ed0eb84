/*
 * Models an oriented box by its center, full size and rotation, and keeps eight corner points in
 * step with them. calculateCorners builds the corners from those three values. transform moves the
 * corners by a matrix, rebuilds center and size from their bounds, and accumulates the inverse of
 * each matrix in relativeTransform. extract uses that record to cut the space around another box
 * into slabs. The center, size and rotation setters do not refresh the corners, so
 * calculateCorners must follow them.
 */
package geometry;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.MathUtilities;

import java.util.ArrayList;
import java.util.Arrays;

public class Box
{
    private Vector3 center, dimensions;
    private Quaternion rotation = new Quaternion();

    /**
     * In each corner name the digits stand for x, y and z, with 0 for the negative half-extent and
     * 1 for the positive one.
     */
    private final Vector3 corner000 = new Vector3();
    private final Vector3 corner001 = new Vector3(), corner010 = new Vector3(), corner011 = new Vector3();
    private final Vector3 corner100 = new Vector3(), corner101 = new Vector3(), corner110 = new Vector3(), corner111 = new Vector3();
    /**
     * Holds the same eight objects as the named fields, so a change to an array entry changes the
     * named corner.
     */
    private final Vector3[] corners = new Vector3[]{corner000, corner001, corner010, corner011, corner100, corner101, corner110, corner111};

    /**
     * Stays equal to the inverse of the whole chain of matrices passed to transform, so mapping
     * through it returns to the frame from before them.
     */
    private final Matrix4 relativeTransform = new Matrix4();

    public Box(Vector3 center, Vector3 dimensions){
        this.center = center;
        this.dimensions = dimensions;
        calculateCorners();
    }

    /**
     * For min (0,0,0) and max (2,4,6) the center is (1,2,3) and the dimensions are (2,4,6).
     */
    public Box(Vector3 min, Vector3 max, Matrix4 transform){
        this.center = min.cpy().add(max).scl(.5f);
        this.dimensions = max.cpy().sub(min);
        calculateCorners();
        transform(transform);
    }

    /**
     * Each corner is the half-size vector with one sign per axis, rotated and then offset by
     * center; with center (0,0,5), size (2,2,2) and no rotation, corner000 is (-1,-1,4) and
     * corner111 is (1,1,6).
     */
    public void calculateCorners()
    {
        corner000.set(dimensions.cpy().scl(-0.5f).mul(rotation).add(center));

        corner001.set(dimensions.cpy().scl(0.5f).scl(-1, -1, 1).mul(rotation).add(center));

        corner010.set(dimensions.cpy().scl( 0.5f).scl(-1, 1,-1).mul(rotation).add(center));

        corner011.set(dimensions.cpy().scl( 0.5f).scl(-1, 1, 1).mul(rotation).add(center));

        corner100.set(dimensions.cpy().scl( 0.5f).scl( 1,-1,-1).mul(rotation).add(center));

        corner101.set(dimensions.cpy().scl( 0.5f).scl( 1,-1, 1).mul(rotation).add(center));

        corner110.set(dimensions.cpy().scl( 0.5f).scl( 1, 1,-1).mul(rotation).add(center));

        corner111.set(dimensions.cpy().scl( 0.5f).mul(rotation).add(center));
    }

    /**
     * After a rotation, center and size become those of the axis-aligned hull of the turned
     * corners.
     */
    private void calculatePropertiesFromCorners() {
        Vector3[] bounds = MathUtilities.getBoundaries(Arrays.asList(corners));
        center = bounds[0].cpy().add(bounds[1]).scl(.5f);
        dimensions = bounds[1].cpy().sub(bounds[0]);
    }


    //Relative transform
    public void transform(Matrix4 transform){
        // Post-multiplying by the inverse keeps the record right: after T1 then T2 the corners
        // have moved by T2·T1, and the record holds T1⁻¹·T2⁻¹.
        relativeTransform.mul(transform.cpy().inv());
        for (int i = 0; i < corners.length; i++) {
            corners[i].mul(transform);
        }
        // Properties must be rebuilt before calculateCorners runs, because it reads the new center
        // and dimensions.
        calculatePropertiesFromCorners();
        calculateCorners();
    }

    /**
     * X is the axis of the largest dimension, Z the axis of the smallest one that differs from X,
     * and Y the unit axis left over; for dimensions (5,1,3) this gives X=(1,0,0), Z=(0,1,0) and
     * Y=(0,0,1).
     */
    public void toLocalTransform(){
        Vector3 X=null, Y=null, Z=null;
        float width = Math.max(Math.max(dimensions.x,dimensions.y),dimensions.z);
        float height = Math.min(Math.min(dimensions.x,dimensions.y),dimensions.z);
        float depth = dimensions.dot(1,1,1) - width-height;

        ArrayList<Vector3> axes = new ArrayList<Vector3>();

        axes.add(X);
        axes.add(Y);
        axes.add(Z);
        if(dimensions.x == width) X = Vector3.X.cpy();
        else if (dimensions.y == width)X=Vector3.Y.cpy();
        else X=Vector3.Z;
        if(dimensions.x == height && !X.epsilonEquals(Vector3.X)) Z=Vector3.X.cpy();
        else if(dimensions.y == height && !X.epsilonEquals(Vector3.Y))  Z=Vector3.Y.cpy();
        else Z=Vector3.Z;
        Y=new Vector3(1,1,1).sub(X).sub(Z);

        Matrix4 toWorld = new Matrix4().set(X,Y,Z,center.cpy());
        // Applying the inverse moves the box into the local frame, and relativeTransform gains
        // toWorld itself.
        transform(toWorld.inv());
    }

    public ArrayList<Box> extract(Box box)
    {
        toLocalTransform();
        // Both boxes are changed here, and box is moved into this box's local frame.
        box.transform(relativeTransform.cpy().inv().mul(box.getTransform()));

        // Pieces 0 and 1 span this box's full x range and box's z range, and sit below box's
        // minimum y and above its maximum y.
        Vector3 min0 = this.getCorner000().cpy();
        min0.z=box.getCorner000().z;
        Vector3 max0 = box.getCorner101().cpy();
        max0.x=this.getCorner100().x;


        Vector3 min1 = box.getCorner010().cpy();
        min1.x = this.getCorner000().x;
        Vector3 max1 = this.getCorner111().cpy();
        max1.z=box.getCorner111().z;


        // Pieces 2 and 3 fill the x gaps on either side of box, within box's y and z range.
        Vector3 min2=box.getCorner000().cpy();
        min2.x = this.getCorner000().x;
        Vector3 max2=box.getCorner011().cpy();


        Vector3 min3=box.getCorner100().cpy();
        Vector3 max3=box.getCorner111().cpy();
        max3.x=this.getCorner111().x;

        // Pieces 4 and 5 are full slabs of this box below box's minimum z and above its maximum z.
        Vector3 min4 = this.getCorner000().cpy();
        Vector3 max4 = this.getCorner111().cpy();
        max4.z=box.getCorner000().z;

        Vector3 min5=this.getCorner000().cpy();
        min5.z=box.getCorner111().z;
        Vector3 max5=this.getCorner111().cpy();

        Box box0 = new Box(min0,max0, relativeTransform);
        Box box1 = new Box(min1,max1, relativeTransform);
        Box box2 = new Box(min2,max2, relativeTransform);
        Box box3 = new Box(min3,max3, relativeTransform);
        Box box4 = new Box(min4,max4, relativeTransform);
        Box box5 = new Box(min5,max5, relativeTransform);
        ArrayList<Box> boxes = new ArrayList<Box>();
        // Only pieces that boxIsValid accepts are kept, so between zero and six boxes are
        // returned.
        if(MathUtilities.boxIsValid(box0)) boxes.add(box0);
        if(MathUtilities.boxIsValid(box1)) boxes.add(box1);
        if(MathUtilities.boxIsValid(box2)) boxes.add(box2);
        if(MathUtilities.boxIsValid(box3)) boxes.add(box3);
        if(MathUtilities.boxIsValid(box4)) boxes.add(box4);
        if(MathUtilities.boxIsValid(box5)) boxes.add(box5);
        return boxes;
    }

    /**
     * Maps the stored center through relativeTransform, back to the frame from before the recorded
     * transforms.
     */
    public Vector3 getCenter() {
        return center.cpy().mul(relativeTransform);
    }

    public void setCenter(Vector3 center) {
        this.center = center;
    }

    public Vector3 getDimensions() {
        return dimensions;
    }

    public void setDimensions(Vector3 dimensions) {
        this.dimensions = dimensions;
    }

    public Quaternion getRotation() {
        return rotation;
    }

    public void setRotation(Quaternion rotation) {
        this.rotation = rotation;
    }

    public Matrix4 getTransform() {
        return relativeTransform;
    }

    /**
     * Corner getters return copies, while corner setters overwrite the shared vectors and leave
     * center and dimensions unchanged.
     */
    public Vector3 getCorner001() {
        return corner001.cpy();
    }

    public void setCorner001(Vector3 corner001) {
        this.corner001.set(corner001);
    }

    public Vector3 getCorner010() {
        return corner010.cpy();
    }

    public void setCorner010(Vector3 corner010) {
        this.corner010.set(corner010);
    }

    public Vector3 getCorner011() {
        return corner011.cpy();
    }

    public void setCorner011(Vector3 corner011) {
        this.corner011.set(corner011);
    }

    public Vector3 getCorner100() {
        return corner100.cpy();
    }

    public void setCorner100(Vector3 corner100) {
        this.corner100.set(corner100);
    }

    public Vector3 getCorner101() {
        return corner101.cpy();
    }

    public void setCorner101(Vector3 corner101) {
        this.corner101.set(corner101);
    }

    public Vector3 getCorner110() {
        return corner110.cpy();
    }

    public void setCorner110(Vector3 corner110) {
        this.corner110.set(corner110);
    }

    public Vector3 getCorner111() {
        return corner111.cpy();
    }

    public void setCorner111(Vector3 corner111) {
        this.corner111.set(corner111);
    }

    public Vector3 getCorner000() {
        return corner000.cpy();
    }

    public void setCorner000(Vector3 corner) {
        this.corner000.set(corner);
    }

    /**
     * Returns the live array, so any write to these vectors changes the box.
     */
    public Vector3[] getCorners(){return corners;}

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void dispose() {

    }

    public static void main(String[] args)
    {
        Vector3 center = new Vector3(0, 0, 5);
        Vector3 dims = new Vector3(2, 2, 2);
        Quaternion q = new Quaternion(Vector3.Y.cpy(), 45);

        Box box = new Box(center, dims);
        box.setRotation(q);
        // Needed because setRotation left the corners as the constructor computed them.
        box.calculateCorners();

        for (Vector3 vector : box.getCorners())
            System.out.println(vector);
    }
}
