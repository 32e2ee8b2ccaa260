package c.b.a.a.a;

// Stand-in for the billing library's purchase details (see c_2).
public class h {
    public final String productId;

    public h(String productId) {
        this.productId = productId;
    }
}
