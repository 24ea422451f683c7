/*
 * Detects embeddable elements in article HTML and stores their markup with a numeric kind.
 * isWebContent accepts iframes, Flourish chart divs, Twitter and Instagram blockquotes, and any
 * element with the twitter-timeline class. The constructor then chooses the branch by tag and
 * class: embedded frames get full width and a kind from their src, quoted posts get their
 * platform's loader script and kind 12, and timelines get Twitter's loader snippet. Elements
 * matching no branch leave html null.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

public class WebContent extends BodyItem {

    /**
     * Kind is 13 unless the constructor sets 12, 14 or 15.
     */
    public int type = 13;

    public String html;

    public static boolean isWebContent(Element element) {
        String tag      = element.tagName();
        String className= element.className();

        return ( tag.equals("iframe")
                ||
                (tag.equals("div")
                        && className.equals("flourish-embed flourish-chart")
                )
                ||
                (tag.equals("blockquote")
                        && className.equals("twitter-tweet")
                )
                ||
                (tag.equals("blockquote")
                        && className.equals("instagram-media")
                )
                ||
                (className.equals("twitter-timeline")
                )
        );
    }

    public WebContent(String type, Element element) {
        super(type);

        String tag      = element.tagName();

        // The width attribute is forced to 100% on the passed element itself before its markup is
        // taken.
        if(tag.equals("iframe") || (tag.equals("div") && element.className().equals("flourish-embed flourish-chart"))){
            element.removeAttr("width");
            element.attr("width", "100%");
            String src = element.attr("src");

            // jsoup returns an empty string for a missing src, so such frames match no prefix and
            // keep kind 13.
            if(src != null && (src.startsWith("https://player.vimeo.com/video/") || src.startsWith("https://www.youtube.com/embed/"))){
                this.type = 14;
            }else if(src != null && src.startsWith("https://www.video.mediaset.it/")){
                this.type = 14;
                // The Mediaset player also gets the "autoplay/playrelated" segment cut from its
                // src; with no such segment the src is unchanged.
                element.attr("src", src.replace("autoplay/playrelated", ""));
            }else if(src != null && src.startsWith("https://open.spotify.com/embed/")){
                this.type = 15;
            }

            this.html= element.toString();

        }else if(tag.equals("blockquote")){
            String className = element.className();
            this.html = element.toString();
            if(className.equals("twitter-tweet")){
                this.html += "<script async src=\"//platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";
            }else if(className.equals("instagram-media")){
                this.html += "<script async defer src=\"https://platform.instagram.com/en_US/embeds.js\"></script>";
            }else{
                // A blockquote with another class, for example twitter-timeline, keeps its plain
                // markup with kind 13 and no script.
                return;
            }
            this.type = 12;

        }else if(element.className().equals("twitter-timeline")){
            // A non-blockquote timeline gets Twitter's loader snippet but keeps kind 13.
            this.html = element.toString();
            this.html += "<script>!function(d,s,id){var js,fjs=d.getElementsByTagName(s)[0],p=/^http:/.test(d.location)?'http':'https';if(!d.getElementById(id)){js=d.createElement(s);js.id=id;js.src=p+\"://platform.twitter.com/widgets.js\";fjs.parentNode.insertBefore(js,fjs);}}(document,\"script\",\"twitter-wjs\");</script>";

        }
    }

    public String getHtml() {
        return html;
    }

    public int getType() {
        return type;
    }
}
