// Stand-in for the billing library's purchase details (see c_2).
package c.b.a.a.a;

public class h {
    public final String productId;

    public h(String productId) {
        this.productId = productId;
    }
}
